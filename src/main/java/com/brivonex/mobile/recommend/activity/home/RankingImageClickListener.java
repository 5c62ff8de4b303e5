/*
 * Made by RecommendItemBinder on each bind of a thumbnail that has a big image URL, so the URL is
 * fixed per listener.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.ImageShowActivity;

/**
 * Opens ImageShowActivity with the large image URL in the "big_url" extra, using request code 233.
 */
final class RankingImageClickListener implements View.OnClickListener {

	final RecommendItemBinder adapter;
	final String bigUrl;
	
	RankingImageClickListener(RecommendItemBinder adapter, String bigUrl) {
		this.adapter = adapter;
		this.bigUrl = bigUrl;
	}
	
	@Override
	public final void onClick(View v) {
		// The owner panel's homeActivity builds and starts the intent, so the result comes back to
		// that activity.
		Intent intent = new Intent(this.adapter.owner.homeActivity, ImageShowActivity.class);
		intent.putExtra("big_url", this.bigUrl);
		this.adapter.owner.homeActivity.startActivityForResult(intent, 233);
	}
}
