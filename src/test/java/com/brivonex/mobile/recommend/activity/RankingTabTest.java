/*
 * Drives the Ranking tab of the home screen with synthetic touch gestures and checks refresh,
 * paging, failure display, row clicks and the city picker. drag and rows are shared helpers that
 * VTabTest also imports. openRanking builds home through RecommendTabTest.openHome, switches to
 * the tab and waits for the first page of 15 rows. The tests advance the main looper with
 * AppTestBase's waitUntil and idleFor while replies arrive, and read each started activity with
 * nextStarted.
 */
package com.brivonex.mobile.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.map.SelectCityActivity;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.SimpleLoadingView;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the Ranking tab of the home screen. */
public class RankingTabTest extends AppTestBase {

	/** A finger dragging the list by dy pixels (down when positive), a frame per step, then lifted. */
	static void drag(ListView list, int dy) {
		// The down and move events all carry this down time t, so the list treats them as one
		// gesture.
		long t = SystemClock.uptimeMillis();
		// A pull down starts near the top and a push up starts lower, so every point from y to
		// y+dy stays between 0 and 420. For example, dy=-400 runs from 400 to 0 in steps of 40.
		int y = dy > 0 ? 20 : 400;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Ten moves 20 ms apart spread the drag over about 200 ms, and the looper advances between
		// them so the list's time-based handling runs.
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		// One more 20 ms frame passes, then the finger lifts at the full distance and the gesture
		// ends.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	static int rows(ListView list) {
		// The adapter counts header and footer views, but they are not data, so a 15-place page
		// gives 15 here whether or not a refresh header or load-more footer is attached.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static SystemHomeActivity openRanking() {
		SystemHomeActivity home = RecommendTabTest.openHome();
		home.findViewById(R.id.home_tab_rangking).performClick();
		ListView list = home.findViewById(R.id.home_rangking_list_recommender);
		// Exactly 15 rows means the first page has arrived. The extra 100 ms lets the list lay out
		// its children so that getChildAt returns rows.
		waitUntil(() -> rows(list) == 15);
		idleFor(100);
		return home;
	}

	@Test
	public void listPagesRefreshesSwitchesCityAndOpensPlace() {
		SystemHomeActivity home = openRanking();
		ListView list = home.findViewById(R.id.home_rangking_list_recommender);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_layout_1).getVisibility());
		// Child 0 is the header, so child 1 is the first data row.
		assertEquals("茶餐厅0", ((TextView) list.getChildAt(1).findViewById(R.id.recommend_name)).getText().toString());

		// Pulling down at the top reloads the first page.
		Object first = list.getAdapter().getItem(1);
		// Keeping the item object lets the wait below notice a reloaded page, even though the
		// reloaded page has the same count.
		drag(list, 400);
		waitUntil(() -> list.getAdapter().getItem(1) != first);
		assertEquals(15, rows(list));

		// Pushing up at the end loads the next page, until a page comes back short.
		for (int page = 2; page <= 6; page++) {
			// Pages 2 to 5 each add 15 rows, and the cap keeps page 6 at min(6,5)*15 = 75. So the
			// sixth push must load a short page that adds nothing.
			int expected = Math.min(page, 5) * 15;
			list.setSelection(list.getAdapter().getCount() - 1);
			idleFor(100);
			drag(list, -400);
			// The loader must also be out of its empty state, so the count has to come from a page
			// that loaded.
			waitUntil(() -> rows(list) == expected && !isEmptyShown(home));
		}
		list.setSelection(list.getAdapter().getCount() - 1);
		idleFor(100);
		drag(list, -400);
		// After the short page, one more push must not add rows. The 500 ms of idling lets any
		// request it started complete before the count is checked.
		idleFor(500);
		assertEquals(75, rows(list));

		// A row opens its place.
		list.setSelection(0);
		idleFor(100);
		list.getChildAt(1).findViewById(R.id.rangking_item_layouts).performClick();
		Intent place = nextStarted(home);
		assertEquals(RecommendItemActivity.class.getName(), place.getComponent().getClassName());
		// The intent's poiId must equal the clicked adapter item's poiId, not just be present.
		assertEquals(((DataMap) list.getAdapter().getItem(1)).getString("poiId"), place.getStringExtra("poiId"));
		list.getChildAt(1).findViewById(R.id.recommend_image).performClick();
		assertEquals(ImageShowActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		// The row recycled for a place without a big picture: its thumbnail no longer opens one.
		((DataMap) list.getAdapter().getItem(2)).put("poiBigImgUrl", "");
		list.getAdapter().getView(2, list.getChildAt(1), list).findViewById(R.id.recommend_image).performClick();
		// nextStarted gives null when no activity was started.
		assertEquals(null, nextStarted(home));

		// The city button opens the city list; the city picked there shows and the list reloads.
		home.findViewById(R.id.rangking_btn_city).performClick();
		Intent pick = nextStarted(home);
		SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
		ListView cityList = cities.findViewById(R.id.city_list);
		waitUntil(() -> cityList.getAdapter().getCount() > 0);
		// Clicks each entry whose "name" matches. The picker's result code and intent are then
		// handed to home by hand through receiveResult.
		for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
			if ("上海".equals(((Map) cityList.getAdapter().getItem(i)).get("name"))) {
				cityList.performItemClick(null, i, i);
			}
		}
		shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("上海", RecommendTabTest.text(home, R.id.rangking_city_text));
		// the places of the city picked
		waitUntil(() -> rows(list) == 15 && ((TextView) list.getChildAt(1).findViewById(R.id.recommend_address)).getText().toString().startsWith("上海"));
	}

	@Test
	public void failedPageShowsNetworkMessageAndPullRecovers() throws Exception {
		HttpServer down = RecommendTabTest.serverDown();
		try {
			SystemHomeActivity home = RecommendTabTest.openHome();
			home.findViewById(R.id.home_tab_rangking).performClick();
			waitUntil(() -> isEmptyShown(home));
			View loader = home.findViewById(R.id.home_rangking_loader);
			assertEquals("您的网络好像不可用哟！", ((TextView) loader.findViewById(R.id.system_loading_message)).getText().toString());
			assertEquals(View.VISIBLE, loader.getVisibility());

			// Setting AppConfig's context back to the application undoes serverDown's redirection,
			// so the pull below reaches a working server.
			setStatic(AppConfig.class, "context", RuntimeEnvironment.getApplication());
			ListView list = home.findViewById(R.id.home_rangking_list_recommender);
			drag(list, 400);
			waitUntil(() -> rows(list) == 15);
			assertEquals(View.GONE, loader.getVisibility());
		} finally {
			// stop(0) shuts the failing server at once, and it runs in finally so it also runs
			// when an assertion fails.
			down.stop(0);
		}
	}

	static boolean isEmptyShown(SystemHomeActivity home) {
		return ((SimpleLoadingView) home.findViewById(R.id.home_rangking_loader)).isEmptyShown();
	}
}
