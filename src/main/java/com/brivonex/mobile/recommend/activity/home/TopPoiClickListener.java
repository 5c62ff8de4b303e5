/*
 * Reads the panel's topPoi at tap time, not at creation, so a tap opens whatever top POI the panel
 * holds then. It passes "poiId", and "parentCategoryCode" as "mtype", with code 123.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;

/**
 * Opens the detail screen for the POI in the panel's topPoi.
 */
final class TopPoiClickListener implements View.OnClickListener {
	final MyView panel;

	TopPoiClickListener(MyView panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		try {
			Intent newIntent = new Intent(this.panel.homeActivity,
					RecommendItemActivity.class);
			newIntent.putExtra("poiId",
					this.panel.topPoi.getString("poiId"));
			newIntent
					.putExtra(
							"mtype",
							this.panel.topPoi
									.getString("parentCategoryCode"));
			this.panel.homeActivity.startActivityForResult(newIntent, 123);
		} catch (Exception e) {
			// If topPoi is null, the call on it throws, the exception is printed here, and nothing
			// opens.
			e.printStackTrace();
		}
	}
}
