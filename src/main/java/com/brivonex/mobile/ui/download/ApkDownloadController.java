/*
 * Drives one APK download from a progress dialog to the package installer. prepareDownload chooses
 * the directory and builds a FileDownloader that reports to this controller's DownloadHandler, and
 * startDownload shows the dialog and starts the downloader on another thread.
 * handleProgressMessage turns size and progress messages into dialog updates and, on completion,
 * opens the file with a VIEW intent. Errors and the Cancel button stop the chunks and delete the
 * partial file. hideDialog and prepareDownload must both be called before startDownload.
 */
package com.brivonex.mobile.ui.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.download.task.FileDownloader;

import java.io.File;

public final class ApkDownloadController {
	Context context;
	String apkPath;
	private String title;
	ProgressDialog progressDialog;
	FileDownloader downloader = null;
	private Handler handler = null;
	private boolean cancelable = true;
	public ApkDownloadController(Context context) {
		// The no-argument Handler binds to the Looper of the thread that constructs the
		// controller, so every dialog update sent from the download threads runs on that thread.
		handler = new DownloadHandler(this);
		this.context = context;
	}
	
	/** 创建下载目录 */
	private String prepareDownloadDir() {
		String filepath = "";
		if (AppConfig.isSdCardMounted()) {
			filepath = AppConfig.getCacheDir();
		}else{
			// Without external storage the file goes under the package's own directory in
			// /data/data, and the chmod calls here and at completion open it to other users.
			filepath = "/data/data/" + context.getPackageName()
					+ "/apps/";
		}

		File dir = new File(filepath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (!AppConfig.isSdCardMounted()) {
			CollectionUtils.runCommand(new String[] { "chmod", "705", filepath });// 设置目录访问权限
		}
		return filepath;
	}

	/**
	 * <p>
	 * 说明： 进度条的显示
	 * </p>
	 */

	public final void startDownload() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(this.title);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		if (cancelable) {
			progressDialog.setButton(context.getString(R.string.dialog_cancel),
					new CancelClickListener(this));
		}
		progressDialog.show();
		// Without an earlier prepareDownload, downloader is null and the dialog stays up with no
		// download behind it.
		if (downloader != null) {
			new DownloadStarterThread(this).start();
		}
		
	}

	/**
	 * <p>
	 * 说明：设置进度条
	 * </p>
	 * 
	 * @param msg
	 */

	public final void handleProgressMessage(Message msg) {
		if (FileDownloader.GET_FILE_SIZE == msg.what) {
			int fileSize = msg.arg1;
			// From here on, max and progress count bytes and replace the 0 to 100 scale set in
			// startDownload: a 1003-byte file gives max 1003.
			progressDialog.setMax(fileSize);
			progressDialog.setProgress(0);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else if (FileDownloader.DOWNLOAD_SIZE_CHANGE == msg.what) {

			int downloadSize = msg.arg1;
			progressDialog.setProgress(downloadSize);

		} else if (FileDownloader.DOWNLOAD_COMPLETE == msg.what) {

			progressDialog.dismiss();
			if (!AppConfig.isSdCardMounted()) {
				// Gives other users read access to the package file before its file URI is handed
				// to whichever activity handles the package-archive type.
				CollectionUtils.runCommand(new String[] { "chmod", "605", apkPath });// 设置安装包访问权限
			}

			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + apkPath),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * <p>
	 * 说明：准备下载
	 * </p>
	 * 
	 * @param fileName
	 *            文件名
	 * @param filePath
	 *            下载路径
	 * @return 下载目录不可用时返回 false
	 */

	public final boolean prepareDownload(String fileName, String filePath,
			String title) {
		try {
			String fullDirPath = prepareDownloadDir();
			if (CollectionUtils.isEmpty(fullDirPath)) {
				return false;
			}
			apkPath = prepareDownloadDir() + File.separator + fileName;
			if (!CollectionUtils.isEmpty(title)) {
				// An empty title leaves any earlier title in place.
				this.title = title;
			}
			downloader = new FileDownloader(this.handler, filePath, apkPath);
		} catch (Exception e1) {
		}
		return true;
	}

	/**
	 * <p>
	 * 说明：停止下载
	 * </p>
	 */
	public final void stopDownload() {

		if (downloader != null) {
			downloader.stop();
		}
	}

	/**
	 * <p>
	 * 说明： 不允许点击按钮停止下载
	 * </p>
	 */
	public final void hideDialog() {
		this.cancelable = false;
	}

	/**
	 * <p>
	 * 说明： 中断下载
	 * </p>
	 */
	public final void abortDownload() {
		try {
			if (this.downloader != null) {
				// 停止下载线程
				this.downloader.stop();
			}
			//删除文件
			CollectionUtils.deleteFile(this.apkPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}
}
