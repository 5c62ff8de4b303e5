/*
 * Receives FileDownloader messages on the controller's thread. An error shows an alert when the
 * context is a BaseActivity and then aborts the download, and every other message goes to
 * handleProgressMessage.
 */
package com.brivonex.mobile.ui.download;

import android.os.Handler;
import android.os.Message;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.download.task.FileDownloader;

final class DownloadHandler extends Handler {
	final ApkDownloadController owner;

	DownloadHandler(ApkDownloadController owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (FileDownloader.DOWNLOAD_ERROR == msg.what) {
			if (this.owner.context != null
					&& (this.owner.context instanceof BaseActivity)) {
				((BaseActivity) this.owner.context).showMessageAlert(R.string.lable_file_down_error);
			}
			this.owner.abortDownload();
		} else {
			this.owner.handleProgressMessage(msg);
		}
	}
}
