/*
 * Opens the profile screen for the second card's recommender.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.user.SystemUserInfoActivity;

final class SecondRecommenderClickListener implements View.OnClickListener {

	final HomeRecommendPanel home;
	
	SecondRecommenderClickListener(HomeRecommendPanel home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.home.activity, SystemUserInfoActivity.class);
		// The user id comes from the latest showData when tapped. It shares request code 345 with
		// the first card.
		intent.putExtra("userId", this.home.secondWeiboUid);
		this.home.activity.startActivityForResult(intent, 345);
	}

}
