/*
 * Drives the dynamic panel's paging from the list. Refresh resets page to 1, load-more raises it
 * by one, and both then request that page. Both actions are always allowed, and hasMore mirrors
 * the panel's flag.
 */
package com.brivonex.mobile.recommend.activity.home;

import com.brivonex.mobile.ui.view.listview.RefreshCallback;

final class DynamicListCallback extends RefreshCallback {
	final DynamicPanel panel;

	DynamicListCallback(DynamicPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onRefresh() {
		this.panel.page = 1;
		this.panel.requestPage();
	}

	@Override
	public final void onLoadMore() {
		this.panel.page = (1 + this.panel.page);
		this.panel.requestPage();
	}

	@Override
	public final boolean canRefresh() {
		return true;
	}

	@Override
	public final boolean canLoadMore() {
		return true;
	}

	@Override
	public final boolean hasMore() {
		return this.panel.hasMore;
	}
}
