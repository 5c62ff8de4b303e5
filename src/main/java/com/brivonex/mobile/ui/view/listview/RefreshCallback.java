package com.brivonex.mobile.ui.view.listview;

import com.brivonex.mobile.ui.view.ScrollController;

/**
 * Pull-to-refresh callback of SimpleListView and SimpleScrollView: a header pulled past its
 * threshold refreshes, a pulled footer loads more. The views ask canLoadMore whether the footer
 * may be pulled at all, and hasMore whether a pull loads another page.
 */
public abstract class RefreshCallback implements ScrollController {

	public abstract void onRefresh();

	public abstract void onLoadMore();

	public abstract boolean canRefresh();

	public abstract boolean canLoadMore();

	public abstract boolean hasMore();

	@Override
	public final void scrollToStart() {
		onRefresh();
	}

	@Override
	public final void scrollToEnd() {
		onLoadMore();
	}

	@Override
	public final boolean canScrollBack() {
		return canRefresh();
	}

	@Override
	public final boolean canScrollForward() {
		return canLoadMore();
	}

	@Override
	public final boolean isScrolling() {
		return hasMore();
	}
}
