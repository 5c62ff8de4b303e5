/*
 * Opens the user profile screen for the user id captured when the row was bound. The id goes in
 * the "userId" extra, and the screen is started for result with request code 123 from the panel's
 * home activity.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.user.SystemUserInfoActivity;

final class UserClickListener implements View.OnClickListener {
	final DynamicItemBinder binder;
	final String userId;

	UserClickListener(DynamicItemBinder binder, String userId) {
		this.binder = binder;
		this.userId = userId;
	}

	public final void onClick(View view) {

		Intent newIntent = new Intent(binder.panel.homeActivity,
				SystemUserInfoActivity.class);
		newIntent.putExtra("userId",userId);
		binder.panel.homeActivity.startActivityForResult(newIntent, 123);
	}

}
