/*
 * Routes the outcome of each home-screen request to the matching panel by task code. The activity
 * issues its requests with codes 67800 to 67816, plus 51339 from requestMessageCount. The same
 * number then reaches onSuccess, onError and onFinish here.
 */
package com.brivonex.mobile.recommend.activity;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.session.AppConfig;

final class HomeRequestCallback extends ViewTaskManager {

	final SystemHomeActivity activity;
	
	HomeRequestCallback(SystemHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(ApiResult result, int message) {
		if (67800 == message) {
			// 首页与版本
			DataMap dataMap = result.getDataMap("data");
			activity.recommendView.showData(dataMap.getDataMap("index"));
			activity.updateChecker.checkVersion(dataMap.getDataMap("version"));
			// The full data map, not only its index or version part, updates the city filter
			// before the cache is saved.
			AppConfig.getFilter().update(dataMap);
			AppConfig.saveCache();
		} else if (67802 == message) {
			// 有得看
			DataMap vdynaIndex = result.getDataMap("data");
			activity.recommendView.showData(vdynaIndex);
		} else if (67804 == message || 67806 == message) {
			activity.rankingView.onDataLoaded(result);
		} else if (67808 == message) {
			activity.vdynaView.onDataLoaded(result);
		} else if (67812 == message 
				|| 67814 == message 
				|| 67816 == message){
			activity.myView.handleResult(result, message);
		} else if (51339 == message){
			activity.userInfo = result.getDataMap("data");
			activity.updateMessageCount();
		}
	}

	@Override
	public final void onError(ApiResult result, ErrorResponse error, int message) {
		// Only the recommender, vdyna and personal lists use the base error handling; errors for
		// codes 67800, 67802, 67804 and 51339 are not reported here.
		if (67806 == message
				|| 67808 == message
				|| 67812 == message 
				|| 67814 == message 
				|| 67816 == message) {
			super.onError(result, error, message);
		} 
	}

	@Override
		public final void onFinish(int message) {
			super.onFinish(message);
			if (67802 == message
					|| 67800 == message) {
				activity.recommendView.onLoadFinished();
				if (67800 == message) {
					// Location search is restarted after the 67800 index load only, not after the
					// 67802 one.
					activity.locationSearcher.restart();
				}
			} else if (67804 == message || 67806 == message) {
				activity.rankingView.finishLoading();
				// Loader views are detached when each list task ends; the activity registers them
				// again whenever the city changes.
				activity.requestCallback.setView(67806, null);
			} else if (67808 == message) {
				activity.vdynaView.finishLoading();
				activity.requestCallback.setView(67808, null);
			} else if (67812 == message 
					|| 67814 == message 
					|| 67816 == message) {
				activity.myView.onTaskFinished(this, message);
				activity.requestCallback.setView(message, null);
			}
		}
}
