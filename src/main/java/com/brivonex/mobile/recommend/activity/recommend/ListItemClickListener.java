/*
 * Opens the detail screen for one row of the recommend list, passing the row's poiId and the list
 * screen's own mtype extra.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.data.result.error.DataMap;

final class ListItemClickListener implements View.OnClickListener {

    ListItemClickListener(RecommendListItemRenderer renderer, int position) {
        this.position = position;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        try {
            // Indexes dataList with the position captured when the row was bound. An out-of-range
            // index or a non-DataMap item lands in the catch, which only prints it.
            DataMap item = (DataMap) (renderer.activity.dataList.get(position));

            Intent intent = new Intent(renderer.activity, RecommendItemActivity.class);
            intent.putExtra("poiId", item.getString("poiId"));
            intent.putExtra("mtype", renderer.activity.getIntent().getStringExtra("mtype"));

            renderer.activity.startActivityForResult(intent, 123);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private final int position;
    private final RecommendListItemRenderer renderer;
}
