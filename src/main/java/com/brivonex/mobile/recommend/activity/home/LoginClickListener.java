/*
 * Sends the home activity its login request code when the login button of MyView is tapped.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	
	final MyView view;
	
	LoginClickListener(MyView myView) {
		view = myView;
	}
	
	@Override
	public final void onClick(View v) {
		view.homeActivity.goLogin(45362);
	}
}
