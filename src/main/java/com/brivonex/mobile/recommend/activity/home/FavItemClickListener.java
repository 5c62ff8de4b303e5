/*
 * Turns a tap on a favourite row into the detail screen. It reads the entry by the position
 * captured at bind time, passes "poiId", and passes "parentCategoryCode" as "mtype", with request
 * code 123.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;

/**
 * Opens the detail screen for the entry at the given position in the panel's favsItems.
 */
final class FavItemClickListener implements View.OnClickListener {
	final FavItemBinder binder;
	final int position;

	FavItemClickListener(FavItemBinder binder, int position) {
		this.binder = binder;
		this.position = position;
	}

	public final void onClick(View view) {
		try {
			DataMap recommendData = (DataMap) this.binder.panel.favsItems
					.get(position);
			Intent newIntent = new Intent(
					this.binder.panel.homeActivity,
					RecommendItemActivity.class);
			newIntent.putExtra("poiId",
					recommendData.getString("poiId"));
			newIntent.putExtra("mtype",
					recommendData.getString("parentCategoryCode"));
			this.binder.panel.homeActivity
					.startActivityForResult(newIntent, 123);
		} catch (Exception e) {
			// A failure, such as the position lying past the end of favsItems, is printed and
			// nothing opens.
			e.printStackTrace();
		}
	}
}
