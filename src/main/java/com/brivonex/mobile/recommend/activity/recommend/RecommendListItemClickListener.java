/*
 * Opens the detail screen for the tapped list row, passing its poiId and the list screen's mtype
 * extra, with request code 123.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivonex.mobile.data.result.error.DataMap;

final class RecommendListItemClickListener implements AdapterView.OnItemClickListener {

    RecommendListItemClickListener(RecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        try {
            // the first row of the list is a header
            DataMap item = (DataMap) (activity.dataList.get(index - 1));

            Intent intent = new Intent(activity, RecommendItemActivity.class);
            intent.putExtra("poiId", item.getString("poiId"));
            intent.putExtra("mtype", activity.getIntent().getStringExtra("mtype"));

            activity.startActivityForResult(intent, 123);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private final RecommendListActivity activity;
}
