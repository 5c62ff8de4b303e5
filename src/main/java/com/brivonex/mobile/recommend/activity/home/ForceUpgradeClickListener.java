package com.brivonex.mobile.recommend.activity.home;

import android.content.DialogInterface;

/**
 * Does the same download as UpgradeClickListener, but its progress dialog has no cancel button.
 */
final class ForceUpgradeClickListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdateChecker checker;
	
	ForceUpgradeClickListener(AppUpdateChecker appUpdateChecker) {
		checker = appUpdateChecker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		checker.downloadController.prepareDownload(System.currentTimeMillis() + ".apk", checker.downloadUrl, checker.title);
		// Cancel is turned off after the download is prepared and before it starts.
		checker.downloadController.hideDialog();
		checker.downloadController.startDownload();
	}
}
