/*
 * Tests SimpleListView's pull gestures on a plain activity. showList builds the list as the
 * screens do, adding 30 rows only after the Paging callback is attached and then calling
 * updateFooterState. The Paging fields give the callback's answers, so a test flips hasItems or
 * more and updates the footer to change what a pull may do. drag sends touch events straight to
 * onTouchEvent, with main-looper idling between them. Two tests also cover ListLinearLayout's
 * click handling and OptionDialog's row height.
 */
package com.brivonex.mobile.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;
import com.brivonex.mobile.ui.view.listview.RefreshCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Pull-to-refresh and load-more of the list screens (ranking, V posts, place lists). */
public class SimpleListViewTest extends AppTestBase {

	/** Counts what the list asks of its screen; the screen's answers are fields. */
	static class Paging extends RefreshCallback {
		/**
		 * Counts of onRefresh and onLoadMore calls; the tests compare them to 0 or 1 to see
		 * whether a pull asked for a page.
		 */
		int refreshes;
		int loads;
		/**
		 * Returned from canLoadMore; false keeps the footer from being pulled.
		 */
		boolean hasItems = true;
		/**
		 * Returned from hasMore; false makes the footer show that all pages are loaded.
		 */
		boolean more = true;

		public void onRefresh() {
			refreshes++;
		}

		public void onLoadMore() {
			loads++;
		}

		public boolean canRefresh() {
			return true;
		}

		public boolean canLoadMore() {
			return hasItems;
		}

		public boolean hasMore() {
			return more;
		}
	}

	private Activity activity;
	private SimpleListView list;
	private final List<String> items = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private final Paging paging = new Paging();

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger put down at from, moved to to in two steps, then lifted. */
	static void drag(View view, float from, float to) {
		// The last y repeats for the up event, so the finger lifts where the last move ended: 400
		// to 200 moves through 300 and 200.
		float[] ys = {from, (from + to) / 2, to, to};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			view.onTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
			idle(50);
		}
	}

	static String title(View part) {
		return ((TextView) part.findViewById(R.id.loader_title)).getText().toString();
	}

	/** As the screens do: the adapter over an empty list, the callback, then a page arrives. */
	@Before
	public void showList() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppConfig.init(activity);
		list = new SimpleListView(activity, null);
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
		list.setAdapter(adapter);
		list.setRefreshListener(paging);
		activity.setContentView(list);
		// The list is shown empty first and filled afterwards, as a screen is before its first
		// page.
		idle(300);
		for (int i = 0; i < 30; i++) {
			items.add("item " + i);
		}
		adapter.notifyDataSetChanged();
		// updateFooterState reads canLoadMore and hasMore from the callback, so it is called after
		// each change to the rows or to those answers.
		list.updateFooterState();
		idle(300);
	}

	@Test
	public void onlyAHeaderPulledPastItsHeightRefreshes() {
		// A 40 px pull stays below the header's height: the header keeps the pull-to-refresh text
		// and nothing refreshes.
		drag(list, 100, 140);
		assertEquals(0, paging.refreshes);
		assertEquals("下拉可以刷新", title(list.header));
		// 1000 ms for the header to settle back before the next gesture.
		idle(1000);

		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Pulling 200 px past the first move passes the header's height, so the title turns to
		// release-to-refresh; lifting then refreshes once and the header shows loading.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200, 0));
		idle(50);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0));
		assertEquals("松开即可刷新", title(list.header));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		assertEquals(1, paging.refreshes);
		assertEquals(0, paging.loads);
		assertEquals("正在加载…", title(list.header));
	}

	@Test
	public void loadMoreIsOfferedWhileTheScreenHasItemsAndMorePages() {
		// Selecting past the last row brings the footer into view.
		list.setSelection(items.size() + 1);
		idle(300);
		// A 40 px pull up is too short to load; the 200 px pull below loads once.
		drag(list, 400, 360);
		assertEquals(0, paging.loads);
		idle(1000);
		drag(list, 400, 200);
		assertEquals(1, paging.loads);
		assertEquals(0, paging.refreshes);
		// pulled again while that page loads: it is not asked for twice
		drag(list, 400, 200);
		assertEquals(1, paging.loads);

		// the last page came: the footer says so and a pull loads nothing
		paging.more = false;
		list.updateFooterState();
		idle(1000);
		assertEquals("已全部加载", title(list.footer));
		drag(list, 400, 200);
		assertEquals(1, paging.loads);

		// no items: the footer cannot be pulled and shows the no-data panel
		paging.more = true;
		paging.hasItems = false;
		list.updateFooterState();
		drag(list, 400, 200);
		// A footer height of 0 means nothing can be pulled, so loads stay at 1.
		assertEquals(0, list.footer.getFooterHeight());
		assertEquals(1, paging.loads);
		// The empty panel shows only once the rows are gone.
		items.clear();
		adapter.notifyDataSetChanged();
		list.updateFooterState();
		assertEquals(View.VISIBLE, list.footer.findViewById(R.id.listview_empty_layout).getVisibility());
	}

	@Test
	public void anAdapterSetAgainKeepsOneFooter() {
		// Setting the same adapter again must not add a second footer; a count of items + 2 and a
		// single load show that it does not.
		list.setAdapter(adapter);
		idle(300);
		list.setSelection(items.size() + 1);
		idle(300);
		// the header, the rows and one footer
		assertEquals(items.size() + 2, list.getCount());
		drag(list, 400, 200);
		assertEquals(1, paging.loads);
	}

	@Test
	public void aLongPressedRowIsNotAlsoClicked() {
		List<String> taps = new ArrayList<>();
		ListLinearLayout rows = new ListLinearLayout(activity, null);
		rows.itemClickListener = (parent, view, position, id) -> taps.add("click " + position);
		rows.itemLongClickListener = (parent, view, position, id) -> taps.add("long " + position);
		rows.setAdapter(new FieldMappingAdapter(activity, items, (item, position, old) -> new TextView(activity)));
		activity.setContentView(rows);
		idle(300);
		View row = rows.getChildAt(1);
		row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding past the long-press timeout fires the long click; the up that follows must not
		// also click, so taps holds only the long entry.
		idle(ViewConfiguration.getLongPressTimeout() + 100);
		row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(300);
		assertEquals(List.of("long 1"), taps);
	}

	@Test
	public void theOptionMenuShowsTheListAskedForAndSixRowsOnAWideScreen() {
		// a landscape screen: 720 px across, 400 px of content
		AppConfig.setScreenWidth(720);
		AppConfig.setContentHeight(400);
		OptionDialog menu = new OptionDialog(activity);
		ListView rows = menu.dialog.findViewById(R.id.dialog_listView);
		// Eight items under key 126; showMainItems then replaces the shown rows, and
		// showItems(126) brings the eight back.
		menu.addItems(126, new String[] {"a", "b", "c", "d", "e", "f", "g", "h"}, 0);
		menu.showItems(126);
		menu.showMainItems(new String[] {"有用", "感谢"}, new int[] {0, 0});
		menu.showItems(126);
		assertEquals(8, rows.getCount());
		assertEquals("a", ((DataMap) rows.getItemAtPosition(0)).getString("DIALOG_NAME"));
		// Eight rows fit in at most six rows' height on this screen: 6 times the pixel size
		// getDimenPixels gives for change_city_height.
		assertEquals(6 * RecommendViews.getDimenPixels(R.dimen.change_city_height, 55f), rows.getLayoutParams().height);
		// Put back to 0 so the static screen size does not carry into other tests.
		AppConfig.setScreenWidth(0);
		AppConfig.setContentHeight(0);
	}
}
