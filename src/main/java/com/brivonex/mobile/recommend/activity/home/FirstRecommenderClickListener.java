/*
 * Opens the profile screen for the first card's recommender.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.user.SystemUserInfoActivity;

final class FirstRecommenderClickListener implements View.OnClickListener {

	final HomeRecommendPanel home;
	
	FirstRecommenderClickListener(HomeRecommendPanel home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.home.activity, SystemUserInfoActivity.class);
		// The user id is read when the tap happens and is the one stored by the latest showData.
		// Request code 345 matches the second card.
		intent.putExtra("userId", this.home.firstWeiboUid);
		this.home.activity.startActivityForResult(intent, 345);
	}

}
