/*
 * Handles request 57901 for the ask activity. On success the result goes to onAskResponse, and
 * after the base class's onFinish it sends message 57903 to the inherited handler. Other request
 * codes get only the base handling.
 */
package com.brivonex.mobile.recommend.activity.question;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.data.result.ApiResult;

final class AskRequestCallback extends ViewTaskManager {

	final AskQuestionActivity activity;

	AskRequestCallback(AskQuestionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResult result, int requestCode) {
		if(requestCode == 57901){
			activity.onAskResponse(result);
		}
	}

	@Override
	public void onFinish(int requestCode) {
		super.onFinish(requestCode);
		if(requestCode == 57901){
			this.handler.sendEmptyMessage(57903);
		}
	}
}
