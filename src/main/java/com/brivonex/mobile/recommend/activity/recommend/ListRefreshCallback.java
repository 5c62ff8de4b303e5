/*
 * Drives paging for the recommend list. Pull-to-refresh resets to page one and load-more advances
 * a page, and both reload through loadData. hasMore mirrors the flag the data callback sets after
 * each page.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import com.brivonex.mobile.ui.view.listview.RefreshCallback;

final class ListRefreshCallback extends RefreshCallback {

    ListRefreshCallback(RecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageNumber = 1;
        activity.loadData();
    }

    @Override
    public void onLoadMore() {
        activity.pageNumber++;
        activity.loadData();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean hasMore() {
        return activity.hasMore;
    }

    private final RecommendListActivity activity;
}
