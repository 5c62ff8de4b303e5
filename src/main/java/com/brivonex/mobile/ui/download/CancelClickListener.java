/*
 * Handles the dialog's Cancel button: it stops the download, deletes the partial APK and closes
 * the dialog, even when a step throws.
 */
package com.brivonex.mobile.ui.download;

import android.content.DialogInterface;

import com.brivonex.mobile.cache.CollectionUtils;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ApkDownloadController owner;

	CancelClickListener(ApkDownloadController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		try {
			this.owner.stopDownload();
			// Gives the chunk threads 300 ms to see the cancel before the file is deleted, and the
			// click thread blocks for that time.
			Thread.sleep(300L);
			
			CollectionUtils.deleteFile(this.owner.apkPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.owner.progressDialog.dismiss();
	}
}
