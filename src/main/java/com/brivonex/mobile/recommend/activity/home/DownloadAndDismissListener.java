package com.brivonex.mobile.recommend.activity.home;

import android.content.DialogInterface;

/**
 * Does the same download as DownloadClickListener, but hides the dialog first.
 */
final class DownloadAndDismissListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdateChecker checker;
	
	DownloadAndDismissListener(AppUpdateChecker appUpdateChecker) {
		checker = appUpdateChecker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		checker.messageDialog.prepareDownload(System.currentTimeMillis() + ".apk", checker.downloadUrl, checker.title);
		// The dialog is hidden after the download is prepared and before it starts.
		checker.messageDialog.hideDialog();
		checker.messageDialog.startDownload();
	}
}
