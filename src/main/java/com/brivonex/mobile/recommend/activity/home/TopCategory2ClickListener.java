/*
 * Opens the category list for the second tile until showData installs a map-backed listener
 * instead.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.recommend.RecommendListActivity;

final class TopCategory2ClickListener implements View.OnClickListener {

	final HomeRecommendPanel home;
	
	TopCategory2ClickListener(HomeRecommendPanel home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.home.activity, RecommendListActivity.class);
		// The subtypeId comes from the view's tag, so the tag must be set. Without one, toString
		// throws.
		intent.putExtra("subtypeId", v.getTag().toString());
		this.home.activity.startActivityForResult(intent, 12346);
	}
    
}
