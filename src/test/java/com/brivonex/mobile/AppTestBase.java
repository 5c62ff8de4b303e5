package com.brivonex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.mock.MockResponses;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.SimpleScrollView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test in a fresh app: AppConfig's static state (kept per process, as on a phone) is
 * cleared, and helpers wait for the app's background tasks the way a user waits for a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetAppConfig() throws Exception {
		setStatic(AppConfig.class, "context", null);
		setStatic(AppConfig.class, "filter", null);
		// what the stand-in server keeps while the app runs
		for (Field field : MockResponses.class.getDeclaredFields()) {
			field.setAccessible(true);
			if (field.get(null) instanceof Map) {
				((Map<?, ?>) field.get(null)).clear();
			} else if (field.get(null) instanceof Collection) {
				((Collection<?>) field.get(null)).clear();
			}
		}
	}

	@After
	public void drainTasks() {
		idleFor(200);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, giving background threads time. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger dragged up from the end of the scroll view, past its load-more threshold. */
	protected static void swipeUp(SimpleScrollView scroll) {
		scroll.scrollTo(0, 100000);
		long t = SystemClock.uptimeMillis();
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		for (int y = 550; y >= 0; y -= 50) {
			scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
	}

	/** The app's settings with the server address at url, and the stand-in server on or off. */
	protected static Context settings(String url, boolean mock) {
		Context app = RuntimeEnvironment.getApplication();
		Resources base = app.getResources();
		Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.system_url_server ? url
						: id == R.string.system_develper_test_datasource ? String.valueOf(mock) : super.getString(id);
			}
		};
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
	}

	protected static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	/** A started server on 127.0.0.1 that answers every request with 503. */
	protected static HttpServer failingServer() throws IOException {
		HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.createContext("/", exchange -> {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		down.start();
		return down;
	}

	/** A started server on 127.0.0.1 that answers every request with 200 and the body, in UTF-8. */
	protected static HttpServer replyingServer(String body) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** The intent the activity started last, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The launcher intent Android builds from the manifest. */
	protected static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}
}
