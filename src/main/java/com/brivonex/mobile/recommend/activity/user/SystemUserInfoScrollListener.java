/*
 * Connects the scroll view's refresh and load-more gestures to the activity. Refresh reloads page
 * one, and load-more advances pageNumber and then fetches it. Load-more is offered only once the
 * list has rows.
 */
package com.brivonex.mobile.recommend.activity.user;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.ui.view.listview.RefreshCallback;

final class SystemUserInfoScrollListener extends RefreshCallback {
	final SystemUserInfoActivity activity;

	SystemUserInfoScrollListener(SystemUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loadData();
	}

	@Override
	public final void onLoadMore() {
		activity.pageNumber++;
		activity.loadMore();
	}

	@Override
	public final boolean canRefresh() {
		return true;
	}

	@Override
	public final boolean canLoadMore() {
		return !CollectionUtils.isEmpty(activity.dataList);
	}

	@Override
	public final boolean hasMore() {
		return activity.hasNextPage;
	}
}
