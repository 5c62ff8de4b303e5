/*
 * Opens the detail screen for the first card's place when that card is tapped.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;

final class FirstPoiClickListener implements View.OnClickListener {

	final HomeRecommendPanel home;
	
	FirstPoiClickListener(HomeRecommendPanel home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.home.activity, RecommendItemActivity.class);
		// The id is read at tap time, so it matches the most recent showData. Request code 123 is
		// shared with the second card.
		intent.putExtra("poiId", this.home.firstPoiId);
		this.home.activity.startActivityForResult(intent, 123);
	}

}
