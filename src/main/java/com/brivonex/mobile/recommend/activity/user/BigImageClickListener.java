/*
 * Click handler for a thumbnail in the user's list: it opens ImageShowActivity with this row's
 * large-picture URL under the "big_url" extra, started for a result through the binder's activity
 * with request code 233.
 */
package com.brivonex.mobile.recommend.activity.user;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.ImageShowActivity;

final class BigImageClickListener implements View.OnClickListener {
	final UserGoViewBinder binder;
	final String bigUrl;

	BigImageClickListener(UserGoViewBinder binder, String bigUrl) {
		this.binder = binder;
		this.bigUrl=bigUrl;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(binder.activity, ImageShowActivity.class);
		intent.putExtra("big_url", bigUrl);
		binder.activity.startActivityForResult(intent, 233);
	}
}
