/*
 * Runs FileDownloader.start off the caller's thread, because start opens a network connection
 * before it spawns the chunk threads.
 */
package com.brivonex.mobile.ui.download;

final class DownloadStarterThread extends Thread {
	final ApkDownloadController owner;

	DownloadStarterThread(ApkDownloadController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.downloader.start();
	}
}
