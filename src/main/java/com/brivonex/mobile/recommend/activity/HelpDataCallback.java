package com.brivonex.mobile.recommend.activity;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorResponse;

final class HelpDataCallback extends ViewTaskManager {

	final SystemHelpeActivity activity;
	
	HelpDataCallback(SystemHelpeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(ApiResult result, int message) {
		// Checks the nested "data" map; the message code is ignored. Any error shows the
		// request's error message.
		activity.updateChecker.checkVersion(result.getData().getDataMap("data"));
	}

	@Override
	public final void onError(ApiResult result, ErrorResponse error, int message) {
		super.onError(result, error, message);
	}

}
