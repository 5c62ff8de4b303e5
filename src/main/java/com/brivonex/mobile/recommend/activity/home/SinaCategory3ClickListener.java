/*
 * Opens the category list for the third tile, using the category map captured when showData found
 * three or more entries.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.activity.recommend.RecommendListActivity;

final class SinaCategory3ClickListener implements View.OnClickListener {

	final HomeRecommendPanel home;
	final DataMap category;
	
	SinaCategory3ClickListener(HomeRecommendPanel home, DataMap category) {
		this.home = home;
		this.category = category;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.home.activity, RecommendListActivity.class);
		// The listener holds its map for its whole life, and a later showData installs a
		// replacement. Request code 12346 matches the other tiles.
		intent.putExtra("subtypeId", this.category.getString("sinaCategoryId"));
		this.home.activity.startActivityForResult(intent, 12346);
	}

}
