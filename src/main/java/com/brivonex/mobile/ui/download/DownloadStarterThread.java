package com.brivonex.mobile.ui.download;

final class DownloadStarterThread extends Thread {
	final ApkDownloadController owner;

	DownloadStarterThread(ApkDownloadController paramApkDownloadController) {
		this.owner = paramApkDownloadController;
	}

	@Override
	public final void run() {
		this.owner.downloader.start();
	}
}
