/*
 * Splits one download into byte ranges fetched in parallel and reports to a Handler. start reads
 * the Content-Length, truncates the target file to zero bytes, starts one ChunkDownloadThread per
 * range and then a ProgressMonitorThread that sums their progress. stop clears running, which ends
 * the monitor, and cancels every chunk.
 */
package com.brivonex.mobile.ui.download.task;

import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloader {
	/**
	 * Message codes sent in msg.what and read by DownloadHandler and ApkDownloadController; arg1
	 * carries a byte count.
	 */
	public static final int GET_FILE_SIZE = 1245;
	public static final int DOWNLOAD_SIZE_CHANGE = 1246;
	public static final int DOWNLOAD_COMPLETE = 1247;
	public static final int DOWNLOAD_ERROR = 3245;

	private String url;
	private String filePath;
	private Handler handler;
	private int threadCount = 0;
	int downloadedBytes = 0;
	int totalBytes = 0;
	ChunkDownloadThread[] chunks = null;
	volatile boolean running = false;

	public FileDownloader(Handler handler, String url, String filePath) {
		this.handler = handler;
		this.url = url;
		this.filePath = filePath;
		this.threadCount = 5;
	}

	public final void start() {
		downloadedBytes = 0;
		totalBytes = 0;
		try {
			URLConnection con = new URL(this.url).openConnection();
			// getContentLength hides a failed connection as -1; connect throws it instead.
			con.connect();
			totalBytes = con.getContentLength();
			if (con instanceof HttpURLConnection) {
				((HttpURLConnection) con).disconnect();
			}
			// without a length the chunks have no ranges: reported as a failed download
			if (totalBytes < 0) {
				throw new IOException("no Content-Length");
			}
			notifyHandler(GET_FILE_SIZE, totalBytes);
			FileOutputStream out = null;
			byte[] b = new byte[0];
			try {
				out = new FileOutputStream(this.filePath);
				//生成0字节的文件
				out.write(b);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(out!=null){
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// block is totalBytes / 5, and count rises to six when five blocks leave a remainder:
			// 1003 bytes give block 200 and six chunks.
			int block = totalBytes / this.threadCount;
			int count = this.threadCount;
			if (count * block < totalBytes) {
				count += 1;
			}

			chunks = new ChunkDownloadThread[count];

			for (int i = 0; i < count; ++i) {
				int start = i * block;
				int end = ((i + 1) * block) - 1;
				

				// Only the extra last chunk can pass the end: its range 1000-1199 becomes
				// 1000-1003 for a 1003-byte file.
				if (end > totalBytes) {
					end = totalBytes;
				}
				chunks[i] = new ChunkDownloadThread(this.url, this.filePath,
						start, end);
				chunks[i].start();
			}

			running = true;
			// The monitor starts after every chunk exists, so its loop over chunks never meets a
			// null slot.
			ProgressMonitorThread monitorThread = new ProgressMonitorThread(
					this);
			monitorThread.start();
		} catch (Exception ex) {
			// Any failure above, including a missing length, reports an error with size 0 and
			// cancels any chunks already started.
			notifyHandler(DOWNLOAD_ERROR, 0);
			stop();
		}
	}

	public final void notifyHandler(int messageWhat, int size) {
		if (this.handler != null) {
			Message msg = new Message();
			msg.arg1 = size;
			msg.what = messageWhat;
			this.handler.sendMessage(msg);
		}
	}
	
	public final void stop() {
		running = false;
		try {
			for (ChunkDownloadThread chunk : this.chunks)
				chunk.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
