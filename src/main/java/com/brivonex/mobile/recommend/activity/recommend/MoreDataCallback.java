/*
 * Handles responses for the two tabs of the more-users screen: request 12348 feeds the all list
 * and request 12347 the image list. Each success either restarts or extends its tab's list,
 * depending on that tab's page counter. It records whether a full page arrived and refreshes the
 * shared adapter only if that tab is showing. Errors roll back the counter. Every finish detaches
 * both loaders, updates the footer and chooses between the empty view and hiding the loading view.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.view.View;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.ui.view.RecommendViews;

import java.util.List;

final class MoreDataCallback extends ViewTaskManager {

    MoreDataCallback(RecommendItemMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResult ar, int id) {
        // poiData is replaced by every response, whichever tab it belongs to.
        activity.poiData = ar.getDataMap("data");
        List users = (List) activity.poiData.getValue("commentAndUser");

        if (id == 12348) {
            // Page one starts the list over, so a refresh does not append to old entries.
            if (activity.allPageNumber == 1) {
                activity.allUsers.clear();
            }

            if (!CollectionUtils.isEmpty(users)) {
                activity.allUsers.addAll(users);
            }

            activity.allUsersLoaded = true;

            activity.hasMoreAll = RecommendViews.isFullPage(users);

            if (activity.showAllTab) {
                // An empty tab falls back to placeholderUsers rather than an empty list.
                activity.userAdapter.setItems(CollectionUtils.isEmpty(activity.allUsers) ? activity.placeholderUsers : activity.allUsers);
                activity.userAdapter.notifyDataSetChanged();
            }
        }
        else if (id == 12347) {
            if (activity.imgPageNumber == 1) {
                activity.imgUsers.clear();
            }

            if (!CollectionUtils.isEmpty(users)) {
                activity.imgUsers.addAll(users);
            }

            activity.imgUsersLoaded = true;

            activity.hasMoreImg = RecommendViews.isFullPage(users);

            if (!activity.showAllTab) {
                activity.userAdapter.setItems(CollectionUtils.isEmpty(activity.imgUsers) ? activity.placeholderUsers : activity.imgUsers);
                activity.userAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(ApiResult ar, ErrorResponse err, int id) {
        super.onError(ar, err, id);
        // A failed load-more takes its tab's page counter back, so the next one asks for the same
        // page again.
        if (id == 12348 && activity.allPageNumber > 1) {
            activity.allPageNumber--;
        }
        else if (id == 12347 && activity.imgPageNumber > 1) {
            activity.imgPageNumber--;
        }
    }

    @Override
    public void onFinish(int id) {
        super.onFinish(id);

        activity.listView.updateFooterState();
        // Both loaders are detached, whichever request finished.
        activity.requestCallback.setView(12348, null);
        activity.requestCallback.setView(12347, null);

        if (activity.loadingView != null) {
            // The empty view is chosen for the visible tab only.
            if (CollectionUtils.isEmpty(activity.imgUsers) && !activity.showAllTab) {
                activity.loadingView.showDefaultEmpty();
            }
            else if (CollectionUtils.isEmpty(activity.allUsers) && activity.showAllTab) {
                activity.loadingView.showDefaultEmpty();
            }
            else {
                activity.loadingView.setVisibility(View.GONE);
            }
        }
        // Cleared on every finish, after success or error.
        activity.isLoading = false;
    }

    private final RecommendItemMoreActivity activity;
}
