/*
 * Opens the image viewer for one row's big picture URL. The URL goes in the "big_url" extra, and
 * the viewer is started for result with request code 233 from the panel's home activity.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.ImageShowActivity;

final class BigImageClickListener implements View.OnClickListener {
	final DynamicItemBinder binder;
	final String bigUrl;

	BigImageClickListener(DynamicItemBinder binder, String bigUrl) {
		this.binder = binder;
		this.bigUrl = bigUrl;
	}

	public final void onClick(View view) {

		Intent newIntent = new Intent(binder.panel.homeActivity,
				ImageShowActivity.class);
		newIntent.putExtra("big_url",bigUrl);
		binder.panel.homeActivity.startActivityForResult(newIntent, 233);
	}

}
