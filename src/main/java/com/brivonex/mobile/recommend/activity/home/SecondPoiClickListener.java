/*
 * Opens the detail screen for the second card's place.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;

final class SecondPoiClickListener implements View.OnClickListener {

	final HomeRecommendPanel home;
	
	SecondPoiClickListener(HomeRecommendPanel home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.home.activity, RecommendItemActivity.class);
		// The id is read at tap time from the last showData. Request code 123 is the same as the
		// first card's.
		intent.putExtra("poiId", this.home.secondPoiId);
		this.home.activity.startActivityForResult(intent, 123);
	}

}
