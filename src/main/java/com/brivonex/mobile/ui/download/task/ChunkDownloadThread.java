/*
 * Fetches one byte range of a URL with a Range header and writes it, in 1 KB reads, at the same
 * offset of a shared file. FileDownloader starts these threads, and ProgressMonitorThread polls
 * downloaded and failed.
 */
package com.brivonex.mobile.ui.download.task;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public final class ChunkDownloadThread extends Thread {
	private String url;
	private String filePath;
	private int startOffset = 0;
	private volatile int endOffset = 0;
	private volatile int downloaded = 0;
	private boolean finished = false;
	volatile boolean failed = false;

	public ChunkDownloadThread(String url, String filePath, int start, int end) {
		this.filePath = filePath;
		this.url = url;
		this.startOffset = start;
		this.endOffset = end;
	}

	@Override
	public final void run() {
		InputStream input = null;
		RandomAccessFile file = null;
		try {
			URL remoteURL = new URL(this.url);

			URLConnection con = remoteURL.openConnection();
			con.setAllowUserInteraction(true);
			con.setRequestProperty("Range", "bytes=" + this.startOffset + "-"
					+ this.endOffset);

			// Each chunk opens its own RandomAccessFile in rwd mode, so parallel writes at
			// different offsets go straight to storage.
			file = new RandomAccessFile(this.filePath, "rwd");
			file.seek(this.startOffset);
			input = con.getInputStream();

			byte[] buf = new byte[1024];

			// Loops while fewer than end - start + 1 bytes are written: range 0-199 stops once 200
			// bytes are in, or earlier if the stream ends.
			while (this.downloaded <= this.endOffset - this.startOffset) {
				int size = input.read(buf, 0, 1024);
				if (size == -1) {
					break;
				}
				file.write(buf, 0, size);
				this.downloaded += size;
			}
			finished = true;
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public final int getDownloaded() {
		return this.downloaded;
	}

	public final void cancel() {
		// Lowers the bound that the read loop checks, so the loop exits at its next check after at
		// most one more read.
		this.endOffset = 0;
	}

}
