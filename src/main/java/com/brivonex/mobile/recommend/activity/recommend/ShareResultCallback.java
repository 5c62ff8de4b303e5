/*
 * Share-screen task callback: when any task succeeds it logs a share_submit analytics event,
 * reports RESULT_OK to the activity that opened the share screen, and closes it.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.base.loader.ViewTaskManager;

final class ShareResultCallback extends ViewTaskManager {

	final RecommendShareActivity activity;

	ShareResultCallback(RecommendShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result, int taskId) {
		MobclickAgent.onEvent(activity, "share_submit");
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
