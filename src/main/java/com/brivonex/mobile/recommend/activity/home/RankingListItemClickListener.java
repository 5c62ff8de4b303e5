/*
 * Opens the detail screen for a tapped ranking row, passing "poiId", and "parentCategoryCode" as
 * "mtype", with request code 123.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;

final class RankingListItemClickListener implements AdapterView.OnItemClickListener {
	final RankingPanel panel;

	RankingListItemClickListener(RankingPanel panel) {
		this.panel = panel;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// The list position is lowered by one, so position 1 maps to items[0]. Position 0, or
			// any other exception, ends the tap silently.
			DataMap recommendData = (DataMap) panel.items
					.get(position - 1);
			Intent newIntent = new Intent(panel.homeActivity,
					RecommendItemActivity.class);
			newIntent.putExtra("poiId",
					recommendData.getString("poiId"));
			newIntent.putExtra("mtype",
					recommendData.getString("parentCategoryCode"));
			panel.homeActivity.startActivityForResult(newIntent, 123);
		} catch (Exception e) {
		}
	}
}
