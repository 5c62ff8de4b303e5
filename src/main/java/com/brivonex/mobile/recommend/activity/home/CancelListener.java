package com.brivonex.mobile.recommend.activity.home;

import android.content.DialogInterface;

/**
 * Cancelling the dialog, for example with the back key, also refreshes the home page.
 */
final class CancelListener implements android.content.DialogInterface.OnCancelListener {
	final AppUpdateChecker checker;
	
	CancelListener(AppUpdateChecker appUpdateChecker) {
		checker = appUpdateChecker;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		checker.refreshHomePage();
	}
}
