/*
 * Applies one page of recommendations to the list screen. Page one replaces dataList, later pages
 * append, hasMore follows whether the page was full, and the adapter redraws. On failure the page
 * counter steps back. On finish the footer is updated and the loader detached from request 0.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.ui.view.RecommendViews;

import java.util.List;

final class RecommendListDataCallback extends ViewTaskManager {

    RecommendListDataCallback(RecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult ar, int id) {
        if (activity.pageNumber == 1) {
            activity.dataList.clear();
        }

        // A null or empty page adds nothing, so an empty first page leaves the list empty after
        // the clear above.
        List recommends = ar.getList("data");
        if (!CollectionUtils.isEmpty(recommends)) {
            activity.dataList.addAll(recommends);
        }

        activity.hasMore = RecommendViews.isFullPage(recommends);
        activity.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ApiResult ar, ErrorResponse err, int id) {
        super.onError(ar, err, id);
        // A failed load-more takes the page counter back, so the next one asks for the same page
        // again.
        if (activity.pageNumber > 1) {
            activity.pageNumber--;
        }
    }

    @Override
    public void onFinish(int id) {
        super.onFinish(id);
        activity.listView.updateFooterState();
        activity.requestCallback.setView(0, null);
    }

    private final RecommendListActivity activity;
}
