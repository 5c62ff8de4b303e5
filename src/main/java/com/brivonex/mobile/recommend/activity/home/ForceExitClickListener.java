package com.brivonex.mobile.recommend.activity.home;

import android.content.DialogInterface;

/**
 * Button handler that exits the app instead of downloading.
 */
final class ForceExitClickListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdateChecker checker;
	
	ForceExitClickListener(AppUpdateChecker appUpdateChecker) {
		checker = appUpdateChecker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		checker.exitApp();
	}
}
