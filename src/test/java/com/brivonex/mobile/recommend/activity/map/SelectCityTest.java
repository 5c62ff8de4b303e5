/*
 * Tests SelectCityActivity's city list of 48 cities. The list comes from the one stored in
 * AppConfig's filter or, when none is stored, is fetched, after which the filter holds all 48. The
 * adapter maps letters to positions, and the list accepts filter text. A pick returns RESULT_OK
 * and, fed back to home, sets both city titles there.
 */
package com.brivonex.mobile.recommend.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.activity.UnreadBadgeTest;
import com.brivonex.mobile.session.AppConfig;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 8: the sorted, indexed, filterable city list; the pick changes home's titles. */
public class SelectCityTest extends AppTestBase {

	@Before
	public void clearCityList() {
		// cityList is static and the located city lives in AppConfig, so both would otherwise
		// carry one test's state into the next.
		SelectCityActivity.cityList.clear();
		AppConfig.setLocatedCity("");
	}

	static String name(ListView list, int position) {
		// Each item is a Map whose "name" key holds the city name.
		return (String) ((Map) list.getItemAtPosition(position)).get("name");
	}

	@Test
	public void pickedCityBecomesHomeTitles() {
		SystemHomeActivity home = UnreadBadgeTest.openHome(false);
		// The located city is set before the screen opens. It comes first, ahead of the sorted
		// names, so row 0 is 深圳 and row 1 is 北京.
		AppConfig.setLocatedCity("深圳");
		home.findViewById(R.id.user_title_layout).performClick();
		Intent open = nextStarted(home);
		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
		ListView list = select.findViewById(R.id.city_list);
		waitUntil(() -> list.getCount() == 48);
		// the list came from the stored city list: no loader over it
		assertEquals(View.GONE, select.findViewById(R.id.city_loader).getVisibility());
		assertEquals("深圳", name(list, 0));
		assertEquals("北京", name(list, 1));
		assertEquals("常德", name(list, 3));
		// With the located city in row 0, the section for T starts at row 36.
		assertEquals(36, select.adapter.getPositionForSection('T'));

		// Filtering by 广 leaves one row, which the click picks.
		list.setFilterText("广");
		waitUntil(() -> list.getCount() == 1);
		list.performItemClick(list, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// The result is handed back to home by hand, as the two activities are built separately.
		shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(select).getResultIntent());

		assertEquals("广州", ((TextView) home.findViewById(R.id.user_title)).getText().toString());
		assertEquals("广州", ((TextView) home.findViewById(R.id.rangking_city_text)).getText().toString());
	}

	@Test
	public void listFetchedWithoutIndexShowsTheTopLetterWhileScrolling() {
		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		ListView list = select.findViewById(R.id.city_list);
		waitUntil(() -> list.getCount() == 48);
		assertEquals(48, AppConfig.getFilter().getCityList().size());
		assertEquals("北京", name(list, 0));
		assertEquals(0, select.adapter.getPositionForSection('I'));

		// A touch-scroll state turns on the letter overlay; the selection then brings the T
		// section to the top.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.setSelection(select.adapter.getPositionForSection('T'));
		idleFor(100);
		assertEquals("T", select.firstCharView.getText().toString());
		assertEquals(View.VISIBLE, select.firstCharView.getVisibility());
		// About 1.5 seconds later the overlay is made invisible again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.INVISIBLE, select.firstCharView.getVisibility());
	}
}
