package com.brivonex.mobile.recommend.activity.home;

import android.content.DialogInterface;

/**
 * Button handler that refreshes the home page instead of downloading.
 */
final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdateChecker checker;
	
	CancelClickListener(AppUpdateChecker appUpdateChecker) {
		checker = appUpdateChecker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		checker.refreshHomePage();
	}
}
