/*
 * Handles both kinds of user-screen response, told apart by requestId 12345 for load-more. A
 * load-more appends the "gos" rows to dataList. Any other request fills the profile header,
 * replaces dataList and toggles the no-data view. Both kinds update hasNextPage, and onError and
 * onFinish restore the page counter and the scroll state.
 */
package com.brivonex.mobile.recommend.activity.user;

import android.view.View;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.ui.view.RecommendViews;

import java.util.List;

final class UserInfoCallback extends ViewTaskManager {
	final SystemUserInfoActivity activity;

	UserInfoCallback(SystemUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result, int requestId) {
		DataMap dataMap = result.getDataMap("data");
		// A response with no "data" map shows the empty state and leaves hasNextPage and dataList
		// as they were.
		if (dataMap != null) {
			activity.hasNextPage = dataMap.getBoolean("hasNextPage");
			if (12345 == requestId) {
				List gos = (List) dataMap.getValue("gos");

				// 添加到结尾
				if (!CollectionUtils.isEmpty(gos)) {
					activity.dataList.addAll(gos);
				}

				// Notifies even when nothing was added, so the adapter always redraws after a
				// load-more.
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.weiboUrl = dataMap.getString("weiboUrl");

				if (!CollectionUtils.isEmpty(dataMap.getString("authInfo")))
					activity.authInfoView.setText("( " + dataMap.getString("authInfo") + " )");
				activity.userNameView.setText(dataMap.getString("userNick"));

				RecommendViews.loadImageInto(activity.userImageView, dataMap.getString("userPhotoUrl"), 0);
				RecommendViews.setVerifiedIcon(activity.levelImageView, dataMap.getString("userType"));

				// Clearing before adding makes a refresh replace the list instead of repeating
				// rows.
				activity.dataList.clear();
				List gos = (List) dataMap.getValue("gos");
				if (!CollectionUtils.isEmpty(gos)) {
					activity.dataList.addAll(gos);
					activity.noDataView.setVisibility(View.GONE);
				} else {
					activity.noDataView.setVisibility(View.VISIBLE);
					activity.loadingView.showDefaultEmpty();
				}
				activity.adapter.notifyDataSetChanged();
			}

		} else {
			activity.loadingView.showDefaultEmpty();
		}
	}

	@Override
	public final void onError(ApiResult result, ErrorResponse error, int requestId) {
		super.onError(result, error, requestId);
		// A failed load-more takes the page counter back, so the next one asks for the same page
		// again.
		if (12345 == requestId) {
			activity.pageNumber--;
		}
	}

	@Override
	public final void onFinish(int flag) {
		super.onFinish(flag);
		// Re-reads canLoadMore and hasMore now that dataList and hasNextPage may have changed.
		activity.scrollView.updateRefreshState();
		// Detaches the loading view, so later refreshes and load-mores use only the scroll view's
		// header and footer.
		activity.dataCallback.setView(0, null);

	}
}
