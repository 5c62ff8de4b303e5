/*
 * Follows the launch flow. The launcher intent resolves to SystemInitActivity. On a first run it
 * starts SystemGuideActivity and finishes; the guide's four pages are swiped through, after which
 * the guide starts SystemInitActivity again and finishes. assertSplashOpensHome pins the splash
 * timing by idling the main looper 1.9 s and asserting nothing has started, then idling 0.1 s more
 * and expecting home.
 */
package com.brivonex.mobile.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: launcher, guide on the first run, 2 s splash, home; later runs go splash, home. */
public class StartTest extends AppTestBase {

	/** A finger flicking from right to left across the view, as a user turns to the next page. */
	static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// The events move 210 pixels leftward within 30 ms, and they share down time t so they
		// form one gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 40, 200, 0));
	}

	/** Splash: nothing before 2 s, then the home screen, and the splash finishes. */
	static void assertSplashOpensHome(Intent launch) {
		SystemInitActivity splash = Robolectric.buildActivity(SystemInitActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		// peek leaves the queue untouched, while nextStarted below consumes the started intent.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(SystemHomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstRunShowsGuideThenSplashThenHome() {
		Intent launch = launcherIntent();
		assertEquals(SystemInitActivity.class.getName(), launch.getComponent().getClassName());

		SystemInitActivity init = Robolectric.buildActivity(SystemInitActivity.class, launch).setup().get();
		Intent guideIntent = nextStarted(init);
		assertEquals(SystemGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		assertTrue(init.isFinishing());

		SystemGuideActivity guide = Robolectric.buildActivity(SystemGuideActivity.class, guideIntent).setup().get();
		View gallery = guide.findViewById(R.id.system_guide_gallery);
		// guideViews is read directly from the activity, so the loop below depends on its four
		// pages.
		assertEquals(4, guide.guideViews.size());
		// Three swipes move from the first of four pages to the last. Nothing starts before each
		// swipe, and after the third the guide has started the splash.
		for (int page = 1; page < 4; page++) {
			assertNull(shadowOf(guide).peekNextStartedActivity());
			swipeLeft(gallery);
			idleFor(300);
		}
		Intent splashIntent = nextStarted(guide);
		assertEquals(SystemInitActivity.class.getName(), splashIntent.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertSplashOpensHome(splashIntent);
	}

	@Test
	public void laterRunGoesSplashThenHome() throws Exception {
		// Building the guide once marks the first run as done, so the launch below takes the
		// later-run path.
		Robolectric.buildActivity(SystemGuideActivity.class).setup();
		// The process ends; the next start reads the stored settings afresh.
		setStatic(AppConfig.class, "context", null);
		setStatic(AppConfig.class, "filter", null);
		assertSplashOpensHome(launcherIntent());
	}
}
