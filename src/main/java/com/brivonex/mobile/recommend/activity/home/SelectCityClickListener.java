/*
 * Opens city selection when the user title row is tapped.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.map.SelectCityActivity;

final class SelectCityClickListener implements View.OnClickListener {

	final HomeRecommendPanel home;
	
	SelectCityClickListener(HomeRecommendPanel home) {
		this.home = home;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.home.activity, SelectCityActivity.class);
		// No extras are sent. Request code 30002 lets the activity tell this result apart.
		this.home.activity.startActivityForResult(intent, 30002);
	}

}
