/*
 * Handles the shake request. On success for task 67804, it stores the data map on the activity,
 * logs an analytics event, marks the result shown, ends the shake and binds the data to the panel.
 * Other task ids are ignored, and errors go to the base handler.
 */
package com.brivonex.mobile.recommend.activity.shake;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorResponse;

final class ShakeRequestCallback extends ViewTaskManager {

	final ShakeActivity activity;

	ShakeRequestCallback(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result, int taskId) {
		switch (taskId) {
			default:
				return;
			case 67804:
				this.activity.shakeResult = result.getDataMap("data");
				MobclickAgent.onEvent(activity,"shake_result");
				this.activity.resultShown = true;
				this.activity.shaking = false;
				this.activity.resultPanel.bindResult(this.activity.shakeResult);
				break;
		}
	}

	@Override
	public final void onError(ApiResult result, ErrorResponse error,
			int requestCode) {
		super.onError(result, error, requestCode);
	}
}
