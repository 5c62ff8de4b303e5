/*
 * Covers the unread badge on home and the PeriodicWorker behind background polling.
 * openHome(signedIn) is shared and LocationTest also uses it. It initialises AppConfig, marks the
 * guide as seen, optionally stores a signed-in state, and idles 2 s so the splash starts home;
 * home is then built from that intent. The worker tests subclass PeriodicWorker anonymously to
 * count isEnabled calls or to record which threads run execute.
 */
package com.brivonex.mobile.recommend.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.cache.PeriodicWorker;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 6: while home shows, the unread counts are fetched; the badge is their sum. */
public class UnreadBadgeTest extends AppTestBase {

	/** Home as the splash opens it on a later run, with the user signed in when asked. */
	public static SystemHomeActivity openHome(boolean signedIn) {
		AppConfig.init(RuntimeEnvironment.getApplication());
		// A true GUIDE_INDEX sends the splash straight to home instead of the guide.
		AppConfig.getUser().put("GUIDE_INDEX", true);
		if (signedIn) {
			DataMap info = new DataMap();
			info.put("userId", "u1");
			info.put("sessionId", "s1");
			AppConfig.getUser().setState(info);
		}
		SystemInitActivity splash = Robolectric.buildActivity(SystemInitActivity.class, launcherIntent()).setup().get();
		// Idling 2000 ms covers the splash delay that StartTest times, after which the splash has
		// started home.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return Robolectric.buildActivity(SystemHomeActivity.class, nextStarted(splash)).setup().get();
	}

	@Test
	public void badgeShowsUnreadSumAndOpeningListsClearsIt() {
		SystemHomeActivity home = openHome(true);
		TextView badge = home.findViewById(R.id.system_tab_message_counts);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());

		home.findViewById(R.id.home_tab_my).performClick();
		// Opening the My tab drops the badge from 3 to 1, and opening the answers list clears the
		// rest, so the badge hides.
		assertEquals("1", badge.getText().toString());
		home.findViewById(R.id.user_answers).performClick();
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void aDisabledWorkerWaitsInsteadOfSpinning() throws Exception {
		AtomicInteger checks = new AtomicInteger();
		// The shown flag is switched on for this test and off again before the assertion.
		AppConfig.setAppShown(true);
		PeriodicWorker worker = new PeriodicWorker() {
			public void execute() {
			}

			public boolean isConditionMet() {
				return true;
			}

			public synchronized boolean isEnabled() {
				checks.incrementAndGet();
				return false;
			}
		};
		worker.startMonitoring();
		waitUntil(worker::isWorking);
		Thread.sleep(300);
		AppConfig.setAppShown(false);
		// A single isEnabled call during at least 300 ms shows the worker waits after a disabled
		// check instead of polling it in a loop.
		assertEquals(1, checks.get());
	}

	@Test
	public void aWorkerStoppedAndRestartedWithinItsSleepRunsOnOneThread() throws Exception {
		Set<Thread> threads = ConcurrentHashMap.newKeySet();
		var worker = new PeriodicWorker() {
			public void execute() {
				threads.add(Thread.currentThread());
			}

			public boolean isConditionMet() {
				return true;
			}

			void restart() {
				startWorking();
				stopWorking();
				startWorking();
			}
		};
		// intervalMs is set to 50 ms by reflection, so many cycles fit into the sleeps below.
		java.lang.reflect.Field interval = PeriodicWorker.class.getDeclaredField("intervalMs");
		interval.setAccessible(true);
		interval.setInt(worker, 50);
		// Start, stop and start again run back to back, all well inside one 50 ms sleep.
		worker.restart();
		Thread.sleep(200);
		// Clearing after 200 ms keeps only the threads that run execute during the next 300 ms,
		// about six cycles. That window must show one thread.
		threads.clear();
		Thread.sleep(300);
		worker.stopWorking();
		assertEquals(1, threads.size());
	}
}
