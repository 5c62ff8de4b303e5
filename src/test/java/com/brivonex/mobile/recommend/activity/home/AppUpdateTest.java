/*
 * Tests the update flow against a local HTTP server that serves a 100003-byte package and honours
 * Range requests. @Before mounts external storage, resets the chunk counter and points AppConfig
 * at the server; @After opens the gate and stops the server. The help screen's check leads to an
 * update dialog, and upgrade taps it to get the progress dialog. The tests cover a full download
 * ending in an install intent, a cancel that deletes the partial file, a refused forced update
 * that finishes home, and the reminder interval on home.
 */
package com.brivonex.mobile.recommend.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHelpeActivity;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.recommend.mock.MockResponses;
import com.brivonex.mobile.session.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 24: the update dialog downloads the package in chunks and installs it; refused forced updates exit. */
public class AppUpdateTest extends AppTestBase {

	/**
	 * The static block fills this with a pattern that depends on position, so a chunk written at
	 * the wrong offset changes the file and fails the byte comparison.
	 */
	public static final byte[] APK = new byte[100003];
	static final java.util.concurrent.atomic.AtomicInteger chunksAsked = new java.util.concurrent.atomic.AtomicInteger();
	static {
		// For example, at i=300 the value is 2100+1 = 2101, and the byte cast keeps 2101 mod 256 =
		// 53.
		for (int i = 0; i < APK.length; i++) APK[i] = (byte) (i * 7 + i / 251);
	}

	/** Serves APK at /api/recommend.apk, honouring Range; each chunk first waits for gate, if given. */
	public static HttpServer serveApk(CountDownLatch gate) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/recommend.apk", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			int from = 0, to = APK.length - 1;
			if (range != null) {
				// For "bytes=0-65535" this gives from 0 and to 65535. An end past the file, as in
				// 99999-200000, is cut to 100002, and 4 bytes are sent.
				String[] bounds = range.substring("bytes=".length()).split("-");
				from = Integer.parseInt(bounds[0]);
				to = Math.min(to, Integer.parseInt(bounds[1]));
			}
			try {
				if (range != null) chunksAsked.incrementAndGet();
				// Only ranged requests are counted and held, and they are held until the gate
				// opens.
				if (gate != null && range != null) gate.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// A ranged reply is 206 with the exact chunk length, and a plain request gets 200 with
			// the whole file.
			exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(APK, from, to - from + 1);
			}
		});
		server.start();
		return server;
	}

	HttpServer server;
	/**
	 * Tests that need the download to run open this latch first. The cancel test opens it only
	 * after cancelling, so the first chunk is still held when it cancels.
	 */
	CountDownLatch gate = new CountDownLatch(1);

	@Before
	public void serve() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chunksAsked.set(0);
		server = serveApk(gate);
		setStatic(AppConfig.class, "context", settings(url(server), true));
	}

	@After
	public void stop() {
		// Opening the gate before stopping releases any handler still waiting on it.
		gate.countDown();
		server.stop(0);
	}

	/** The help screen's check, up to its update dialog. */
	SystemHelpeActivity checkFromHelp() {
		SystemHelpeActivity help = Robolectric.buildActivity(SystemHelpeActivity.class).setup().get();
		help.findViewById(R.id.help_checkup).performClick();
		// The version check goes over the network, so the test waits for the dialog to appear.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return help;
	}

	/** Taps the update dialog's upgrade button; gives its progress dialog. */
	static ProgressDialog upgrade() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the posted work, so the progress dialog exists when it is fetched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	@Test
	public void upgradeDownloadsInChunksAndInstalls() throws Exception {
		// Opening the gate first lets every chunk proceed at once.
		gate.countDown();
		SystemHelpeActivity help = checkFromHelp();
		ProgressDialog progress = upgrade();
		assertTrue(progress.isShowing());

		waitUntil(() -> shadowOf(help).peekNextStartedActivity() != null);
		Intent install = nextStarted(help);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(progress.isShowing());
		// Max and progress both equal the package length, so every byte was counted once toward
		// the total.
		assertEquals(APK.length, progress.getMax());
		assertEquals(APK.length, progress.getProgress());
		// The file at the install intent's path must match the served bytes exactly.
		assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void cancelStopsTheDownloadAndDeletesThePart() {
		SystemHelpeActivity help = checkFromHelp();
		ProgressDialog progress = upgrade();
		File dir = new File(AppConfig.getCacheDir());
		waitUntil(() -> chunksAsked.get() > 0);
		// With the first chunk held at the gate, the cache directory holds exactly one file, the
		// partial download.
		assertEquals(1, dir.list().length);
		// The progress dialog's positive button is the one that cancels here.
		progress.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Releasing the held chunk after the cancel, and then idling 1000 ms, shows a late chunk
		// neither installs nor leaves a file behind.
		gate.countDown();
		idleFor(1000);
		assertFalse(progress.isShowing());
		assertNull(nextStarted(help));
		assertEquals(0, dir.list().length);
	}

	/** The latest-version reply of the stand-in server (one version above the installed one). */
	static DataMap latestVersion() throws Exception {
		HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_LATEST_APP_VERSION);
		// The expected reply is built by MockResponses for the latest-version request, and only
		// its "data" map is kept.
		return CollectionUtils.toDataMap(new JSONObject(MockResponses.buildResponse(request))).getDataMap("data");
	}

	@Test
	public void refusedForcedUpdateLeavesTheApp() throws Exception {
		// There are two ways to refuse, one per round with a fresh home: the negative button, or
		// 0, which stands for cancelling the dialog.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, 0 }) {
			SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
			idleFor(300);
			DataMap version = latestVersion();
			version.put("forceUpdate", "Y");
			new AppUpdateChecker(home, true).checkVersion(version);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// For a forced update the negative button carries the exit label.
			assertEquals(home.getString(R.string.dialog_exit), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			if (button == 0) {
				dialog.cancel();
			} else {
				dialog.getButton(button).performClick();
			}
			idleFor(100);
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void homeRemindsOncePerReminderInterval() throws Exception {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		idleFor(300);
		DataMap version = latestVersion();
		// Home's own check, as SystemHomeActivity makes it.
		AppUpdateChecker check = new AppUpdateChecker(home, true);
		check.checkVersion(version);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		String stamp = AppConfig.getUser().getString("USER_VERSION_ALERT_TIME");
		// The stamp is stored as yyyyMMddHHmmss, so its first 8 characters must be today's date.
		assertEquals(CollectionUtils.formatDate(new Date(), "yyyyMMdd"), stamp.substring(0, 8));

		// Within reminderTimes (7) days: no dialog.
		first.dismiss();
		check.checkVersion(version);
		// The same latest dialog object shows this check created no new dialog.
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

		// Eight days later it reminds again.
		AppConfig.getUser().putString("USER_VERSION_ALERT_TIME",
				CollectionUtils.formatDate(new Date(System.currentTimeMillis() - 8 * 86400000L), "yyyyMMddHHmmss"));
		check.checkVersion(version);
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
