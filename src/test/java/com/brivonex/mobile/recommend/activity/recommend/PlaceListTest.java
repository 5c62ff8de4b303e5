/*
 * Drives the place list through Robolectric the way a user would. openFromHome builds home, waits
 * for the category index, optionally sets a location, taps a view, then builds the list from the
 * intent home started and waits for its first 15 rows. The tests pick from the distance, order and
 * subtype menus with pickMenu, wait between picks with awaitRequests, and page the list with
 * pullUp and pullDown, which feed touch drags into SimpleListView. The failing load-more case
 * points AppConfig's static context at a failing server and puts the saved context back
 * afterwards.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.base.handler.TaskThread;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.SimpleListView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the place list opened from home's near-me button. */
public class PlaceListTest extends AppTestBase {

	/**
	 * Casts the view found by id to TextView, so an id naming another kind of view fails here
	 * rather than in the assertion.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the home screen, located, and taps near-me; the place list it starts, loaded. */
	static RecommendListActivity openNearMe() {
		// Set before openFromHome builds home, so the whole flow runs with the flag already on.
		AppConfig.setAtLocatedCity(true);
		return openFromHome(R.id.home_menus_near, true);
	}

	/** Opens the home screen, taps the view and loads the place list it starts. */
	static RecommendListActivity openFromHome(int viewId, boolean located) {
		// Home gets window focus after setup; the activity is kept so nextStarted can read what
		// its click started.
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().windowFocusChanged(true).get();
		// Waits for the index reply to fill the filter's subtype ids before anything is tapped, so
		// the list opens with its categories known.
		waitUntil(() -> AppConfig.getFilter().getSubtypeIds() != null);
		if (located) {
			// Coordinates are set only after home has loaded; with located false none are set,
			// which the near-me-without-location test relies on.
			AppConfig.getUser().setLocation(22.543099, 114.057868);
		}
		// Gives the main looper 300 ms so work posted by home settles before the click.
		idleFor(300);
		home.findViewById(viewId).performClick();
		// Building from the intent the click started gives the list the extras home put in.
		RecommendListActivity list = Robolectric.buildActivity(RecommendListActivity.class, nextStarted(home)).setup().get();
		// 15 rows is one page, so reaching it means the first request came back and was bound.
		waitUntil(() -> list.dataList.size() == 15);
		return list;
	}

	/**
	 * Child 0 is the list's header, so row 1 is the first place on screen.
	 */
	static String rowSubtype(RecommendListActivity list, int row) {
		return ((TextView) list.listView.getChildAt(row).findViewById(R.id.recommend_subtypename)).getText().toString();
	}

	/** Picks row position in the menu opened by tapping the view. */
	static void pickMenu(Activity a, int openId, int position) {
		a.findViewById(openId).performClick();
		// The menu is the latest dialog Robolectric saw, so the click must have shown one.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		ListView rows = menu.findViewById(R.id.dialog_listView);
		// Picking a row is expected to close the menu; the next assertion checks that the pick was
		// taken.
		rows.performItemClick(null, position, position);
		assertFalse(menu.isShowing());
	}

	/** Waits until no request runs and the main looper has taken their replies. */
	static void awaitRequests() {
		// Polls the live thread set instead of counting requests, so it also covers requests a
		// menu pick started indirectly.
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TaskThread));
		idleFor(100);
	}

	/** Scrolls to the end of the list and pulls up its footer: load more. */
	static void pullUp(SimpleListView list) {
		// The last position is the footer, so selecting it brings the footer on screen before the
		// drag.
		list.setSelection(list.getCount() - 1);
		idleFor(300);
		// A negative dy moves the finger up, pulling the footer.
		pull(list, -400);
	}

	/** Scrolls to the top of the list and pulls down its header: refresh. */
	static void pullDown(SimpleListView list) {
		list.setSelection(0);
		idleFor(300);
		// A positive dy moves the finger down, pulling the header.
		pull(list, 400);
	}

	/** Drags the list by dy pixels and lets go. */
	static void pull(SimpleListView list, float dy) {
		// All events share one down time t, with event times 1 ms apart, so the list sees one
		// continuous gesture.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// Ten moves of a tenth of dy each: dy -400 gives y 260, 220 and so on down to -100, with
		// 20 ms of looper time after each so the list's state keeps up.
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Lifting at the full offset is what lets the list decide to refresh or load.
		list.onTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}

	@Test
	public void menusChangeTheRequestPagingAndItemOpensDetail() throws Exception {
		RecommendListActivity list = openNearMe();
		assertEquals("附近推荐", text(list, R.id.title_bar_text));
		assertEquals("500米", text(list, R.id.recommend_distance));
		assertEquals("V指数最高", text(list, R.id.recommend_orders_title));

		// Distance row 3 is 2000 m; the pick shows both in the label and in the list's distance
		// field.
		pickMenu(list, R.id.recommend_distance_layout, 3);
		assertEquals("2000米", text(list, R.id.recommend_distance));
		assertEquals("2000", list.distance);
		// Each pick starts a request, and waiting for it keeps the next pick from racing it.
		awaitRequests();
		pickMenu(list, R.id.system_btn_order, 0);
		assertEquals("最新推荐", text(list, R.id.recommend_orders_title));
		assertEquals("time", list.orderBy);
		awaitRequests();
		pickMenu(list, R.id.recommend_subtype_layout, 2);
		assertEquals("粤菜", text(list, R.id.recommend_subtype));
		// Rows carry the new subtype only once the new page is bound, so this polls instead of
		// asserting at once.
		waitUntil(() -> "粤菜".equals(rowSubtype(list, 1)) && "粤菜".equals(rowSubtype(list, 2)));

		// a load-more that fails is asked for again by the next one
		Context app = AppConfig.getContext();
		// While the context points at the failing server every request fails; the toast shows that
		// the load-more reply arrived.
		HttpServer down = failingServer();
		setStatic(AppConfig.class, "context", settings(url(down), false));
		pullUp(list.listView);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		down.stop(0);
		setStatic(AppConfig.class, "context", app);
		// The page number stays at 1 after the failure, so the next pull asks for page 2 again.
		assertEquals(1, list.pageNumber);

		pullUp(list.listView);
		// 30 rows means the second page of 15 was appended.
		waitUntil(() -> list.dataList.size() == 30);
		assertEquals(2, list.pageNumber);
		// A pull-down refresh replaces the rows with page 1 alone.
		pullDown(list.listView);
		waitUntil(() -> list.dataList.size() == 15);
		assertEquals(1, list.pageNumber);

		// Position 2 is dataList index 1 because position 0 is the header; the last assertion
		// makes sure the first place was not opened instead.
		list.listView.performItemClick(null, 2, 2);
		Intent detail = nextStarted(list);
		assertEquals(RecommendItemActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((DataMap) list.dataList.get(1)).getString("poiId"), detail.getStringExtra("poiId"));
		assertFalse(detail.getStringExtra("poiId").equals(((DataMap) list.dataList.get(0)).getString("poiId")));
	}

	@Test
	public void aCategoryTileWithoutGpsListsItsCategoryAndKeepsTheDistanceMenuShut() {
		// Not in the located city: even with a location set, the distance label shows the
		// city-wide text and its menu stays closed.
		AppConfig.setAtLocatedCity(false);
		RecommendListActivity list = openFromHome(R.id.home_top_v_2, true);
		assertEquals("粤菜", text(list, R.id.recommend_subtype));
		assertEquals("粤菜", rowSubtype(list, 1));
		assertEquals("全城", text(list, R.id.recommend_distance));
		assertEquals("V指数最高", text(list, R.id.recommend_orders_title));

		list.findViewById(R.id.recommend_distance_layout).performClick();
		// No dialog at all, so tapping the distance layout did nothing.
		assertEquals(null, ShadowDialog.getLatestDialog());
		list.findViewById(R.id.system_btn_order).performClick();
		// In this mode the order menu holds 2 rows.
		assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listView)).getAdapter().getCount());
	}

	@Test
	public void nearMeWithoutALocationFoundKeepsTheDistanceMenuShut() {
		AppConfig.setAtLocatedCity(true);
		// With located false no coordinates are set, so the distance menu stays shut even though
		// the located-city flag is on.
		RecommendListActivity list = openFromHome(R.id.home_menus_near, false);
		assertEquals("全城", text(list, R.id.recommend_distance));
		list.findViewById(R.id.recommend_distance_layout).performClick();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
