/*
 * Applies a choice from one of the list screen's three filter pickers. The picker code selects
 * which filter value and label to take from the chosen index. The list then reloads from page one,
 * with the loader view attached to request 0.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.ItemSelectListener;

final class FilterSelectListener implements ItemSelectListener {

    FilterSelectListener(RecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemSelected(int code, int i) {
        if (124 == code) {
            activity.orderBy = activity.orderParams[i];
            activity.orderTitleView.setText(activity.orderFields[i]);
        }
        else if (125 == code) {
            activity.distance = activity.distanceValues[i];
            activity.distanceView.setText(activity.distanceFields[i]);
        }
        else if (126 == code) {
            activity.subType = activity.subtypeIds[i];
            activity.subtypeView.setText(activity.subtypeNames[i]);
        }

        // Any other code skips the updates but still reloads. RecommendListDataCallback.onFinish
        // detaches this loader again.
        activity.requestCallback.setView(0, activity.findViewById(R.id.recommend_loader));

        activity.pageNumber = 1;
        activity.loadData();

        return true;
    }

    private final RecommendListActivity activity;
}
