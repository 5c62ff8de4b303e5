/*
 * Polls a FileDownloader's chunks every 200 ms while running is set. Each pass publishes the
 * summed byte count, then completion once that sum reaches totalBytes, or an error as soon as any
 * chunk has failed.
 */
package com.brivonex.mobile.ui.download.task;

final class ProgressMonitorThread extends Thread {
	final FileDownloader owner;

	ProgressMonitorThread(FileDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			while (this.owner.running) {
				int finishSize = 0;
				boolean failed = false;
				for (ChunkDownloadThread chunk : this.owner.chunks) {
					finishSize += chunk.getDownloaded();
					failed |= chunk.failed;
				}
				// A stop that lands between the loop check and this line keeps the error from
				// being sent.
				if (failed && this.owner.running) {
					this.owner.notifyHandler(FileDownloader.DOWNLOAD_ERROR, 0);
					this.owner.stop();
					break;
				}
				this.owner.downloadedBytes = finishSize;
				this.owner.notifyHandler(FileDownloader.DOWNLOAD_SIZE_CHANGE,
						this.owner.downloadedBytes);

				if ((this.owner.downloadedBytes >= this.owner.totalBytes)
						&& (this.owner.running == true)) {
					this.owner.notifyHandler(FileDownloader.DOWNLOAD_COMPLETE,
							this.owner.downloadedBytes);
					break;
				}

				sleep(200L);
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}
}
