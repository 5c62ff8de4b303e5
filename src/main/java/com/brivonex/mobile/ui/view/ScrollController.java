package com.brivonex.mobile.ui.view;

/**
 * Pull-to-refresh callback of SimpleListView and SimpleScrollView: a header pulled past its
 * threshold refreshes, a pulled footer loads more.
 */
public interface ScrollController {
    public void onRefresh();

    public void onLoadMore();

    public boolean canRefresh();

    public boolean canLoadMore();

    public boolean hasMore();
}
