/*
 * Runs FileDownloader against local HTTP servers and records every message it posts to a
 * main-looper handler. The success case checks that the first message carries the file size, that
 * progress values never fall and end at the full size, and that the bytes on disk match. The
 * failure cases use a closed port, a server failing range requests, and one that sends no length.
 */
package com.brivonex.mobile.ui.download.task;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.activity.home.AppUpdateTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 24's download: the file in chunks from a local server, with size and progress messages. */
public class FileDownloaderTest extends AppTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	final List<Message> messages = new ArrayList<>();

	/**
	 * Each message is copied because the looper recycles the original after handleMessage, which
	 * would reset its fields.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Message copy = new Message();
			copy.copyFrom(msg);
			messages.add(copy);
		}
	};

	int last() {
		// Returns 0 when nothing has arrived, so waitUntil can poll before the first message.
		return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).what;
	}

	@Test
	public void fetchesTheFileInChunksReportingSizeAndProgress() throws Exception {
		HttpServer server = AppUpdateTest.serveApk(null);
		try {
			File file = new File(folder.getRoot(), "a.apk");
			FileDownloader downloader = new FileDownloader(handler, url(server) + "/recommend.apk", file.getPath());
			downloader.start();
			waitUntil(() -> last() == FileDownloader.DOWNLOAD_COMPLETE);

			// 100003 bytes: five chunks of 20000 and the 3 left over.
			assertEquals(6, downloader.chunks.length);
			assertEquals(FileDownloader.GET_FILE_SIZE, messages.get(0).what);
			assertEquals(AppUpdateTest.APK.length, messages.get(0).arg1);
			int previous = 0;
			for (Message m : messages.subList(1, messages.size())) {
				// Every message after the first is a progress update, except the last, which is
				// the completion.
				assertTrue(m.what == FileDownloader.DOWNLOAD_SIZE_CHANGE || m == messages.get(messages.size() - 1));
				assertTrue(m.arg1 >= previous);
				previous = m.arg1;
			}
			assertEquals(AppUpdateTest.APK.length, previous);
			assertArrayEquals(AppUpdateTest.APK, Files.readAllBytes(file.toPath()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void unreachableServerReportsAnError() throws Exception {
		int port;
		// Binds a free port and closes it at once, so nothing listens there when the download
		// starts.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		new FileDownloader(handler, "http://127.0.0.1:" + port + "/a.apk", new File(folder.getRoot(), "b.apk").getPath()).start();
		waitUntil(() -> !messages.isEmpty());
		// The extra idle time shows that no further message follows the error.
		idleFor(300);
		assertEquals(1, messages.size());
		assertEquals(FileDownloader.DOWNLOAD_ERROR, last());
	}

	@Test
	public void aFailedChunkOrAMissingLengthReportsAnError() throws Exception {
		HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean a = exchange.getRequestURI().getPath().endsWith("a.apk");
			// the chunks of a.apk fail; b.apk is sent without a length
			exchange.sendResponseHeaders(a && exchange.getRequestHeaders().containsKey("Range") ? 500 : 200, a ? 3 : 0);
			exchange.getResponseBody().write(new byte[3]);
			exchange.close();
		});
		server.start();
		try {
			for (String name : new String[] { "a.apk", "b.apk" }) {
				// Cleared for each file so last() reflects only this download.
				messages.clear();
				new FileDownloader(handler, url(server) + "/" + name, new File(folder.getRoot(), name).getPath()).start();
				waitUntil(() -> last() == FileDownloader.DOWNLOAD_ERROR || last() == FileDownloader.DOWNLOAD_COMPLETE);
				assertEquals(name, FileDownloader.DOWNLOAD_ERROR, last());
			}
		} finally {
			server.stop(0);
		}
	}
}
