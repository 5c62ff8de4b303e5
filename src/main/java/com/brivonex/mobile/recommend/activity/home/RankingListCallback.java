/*
 * Drives the ranking panel's paging. Refresh sets page to 1, load-more raises it by one, and both
 * request that page. Load-more is offered only once the panel holds items, and hasMore mirrors the
 * panel's flag.
 */
package com.brivonex.mobile.recommend.activity.home;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.ui.view.listview.RefreshCallback;

final class RankingListCallback extends RefreshCallback {
	final RankingPanel panel;

	RankingListCallback(RankingPanel panel) {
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
		return !CollectionUtils.isEmpty(this.panel.items);
	}

	@Override
	public final boolean hasMore() {
		return this.panel.hasMore;
	}
}
