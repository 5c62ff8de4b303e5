/*
 * Handles paging for the more-users screen, where each action applies to the tab that is showing.
 * Refresh resets and load-more advances only that tab's page counter before loadData, and hasMore
 * reports that tab's flag.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.ui.view.listview.RefreshCallback;

final class MoreListRefreshCallback extends RefreshCallback {

    MoreListRefreshCallback(RecommendItemMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The tab is read at call time, so switching tabs between calls changes which counter
        // moves.
        if (activity.showAllTab) {
            activity.allPageNumber = 1;
        }
        else {
            activity.imgPageNumber = 1;
        }

        activity.loadData();
    }

    @Override
    public void onLoadMore() {
        if (activity.showAllTab) {
            activity.allPageNumber++;
        }
        else {
            activity.imgPageNumber++;
        }

        activity.loadData();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public boolean canLoadMore() {
        // Load-more is allowed only once the visible tab already holds items.
        if (activity.showAllTab) {
            return !CollectionUtils.isEmpty(activity.allUsers);
        }
        else {
            return !CollectionUtils.isEmpty(activity.imgUsers);
        }
    }

    @Override
    public boolean hasMore() {
        return activity.showAllTab ? activity.hasMoreAll : activity.hasMoreImg;
    }

    private final RecommendItemMoreActivity activity;
}
