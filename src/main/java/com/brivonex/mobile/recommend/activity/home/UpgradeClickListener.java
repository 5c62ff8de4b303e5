/*
 * Starts the app update download when the dialog's upgrade button is tapped, naming the file after
 * the current time in milliseconds plus ".apk".
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.DialogInterface;

final class UpgradeClickListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdateChecker checker;
	
	UpgradeClickListener(AppUpdateChecker appUpdateChecker) {
		checker = appUpdateChecker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlike ForceUpgradeClickListener, this does not call hideDialog between preparing and
		// starting the download.
		checker.downloadController.prepareDownload(System.currentTimeMillis() + ".apk", checker.downloadUrl, checker.title);
		checker.downloadController.startDownload();
	}
}
