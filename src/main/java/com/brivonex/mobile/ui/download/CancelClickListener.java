package com.brivonex.mobile.ui.download;

import android.content.DialogInterface;

import com.brivonex.mobile.cache.CollectionUtils;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ApkDownloadController owner;

	CancelClickListener(ApkDownloadController paramApkDownloadController) {
		this.owner = paramApkDownloadController;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		try {
			this.owner.stopDownload();
			Thread.sleep(300L);
			
			CollectionUtils.deleteFile(this.owner.apkPath);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		this.owner.progressDialog.dismiss();
	}
}
