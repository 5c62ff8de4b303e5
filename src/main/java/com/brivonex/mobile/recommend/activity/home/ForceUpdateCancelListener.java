package com.brivonex.mobile.recommend.activity.home;

import android.content.DialogInterface;

/**
 * Cancelling the dialog, for example with the back key, also exits the app.
 */
final class ForceUpdateCancelListener implements android.content.DialogInterface.OnCancelListener {
	final AppUpdateChecker checker;
	
	ForceUpdateCancelListener(AppUpdateChecker appUpdateChecker) {
		checker = appUpdateChecker;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		checker.exitApp();
	}
}
