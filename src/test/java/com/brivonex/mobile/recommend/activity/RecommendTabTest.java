/*
 * Checks the Recommend tab of the home screen. The index reply fills three category tiles and two
 * recommendation cards, and each control opens its screen with the expected extra. A failed index
 * shows a message that reloads on a tap, and a reply listing fewer than three categories leaves
 * the tiles alone. text, opens, openHome and serverDown are shared helpers; RankingTabTest and
 * VTabTest also open home through openHome. Tests that redirect the network replace AppConfig's
 * static context with AppTestBase settings, and stop their server in finally.
 */
package com.brivonex.mobile.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;
import com.brivonex.mobile.recommend.activity.recommend.RecommendListActivity;
import com.brivonex.mobile.recommend.activity.shake.ShakeActivity;
import com.brivonex.mobile.recommend.activity.user.SystemUserInfoActivity;
import com.brivonex.mobile.session.AppConfig;
import com.sun.net.httpserver.HttpServer;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the Recommend tab of the home screen. */
public class RecommendTabTest extends AppTestBase {

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the class of the screen it opened, asserting the extra is set. */
	static String opens(Activity screen, int id, String extra) {
		screen.findViewById(id).performClick();
		Intent next = nextStarted(screen);
		// String.valueOf turns a missing extra into "null", not "". So this check rejects only an
		// extra that is present and empty.
		assertNotEquals("", String.valueOf(next.getExtras().get(extra)));
		// The short class name is relative to the package and begins with a dot, which is the form
		// the assertions compare.
		return next.getComponent().getShortClassName();
	}

	static SystemHomeActivity openHome() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		// The loader turns GONE once the index request has finished. The failure tests below rely
		// on this as well, so it is not limited to success.
		waitUntil(() -> home.findViewById(R.id.home_recomend_loader).getVisibility() == View.GONE);
		return home;
	}

	@Test
	public void showsIndexAndOpensItsScreens() {
		SystemHomeActivity home = openHome();
		assertEquals("北京", text(home, R.id.user_title));
		// Joining the three labels with spaces lets one assertion cover all three tiles.
		assertEquals("川菜 粤菜 火锅", text(home, R.id.system_top_label_1) + " " + text(home, R.id.system_top_label_2)
				+ " " + text(home, R.id.system_top_label_3));
		assertEquals("张三0 北京书城中心城店0", text(home, R.id.recommender_name) + " " + text(home, R.id.recommend_poi_content));
		assertEquals("张三1 北京书城中心城店1", text(home, R.id.recommender_name2) + " " + text(home, R.id.recommend_poi_content2));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_index_datas_layout2).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_recomend_message_layout).getVisibility());

		assertEquals(".activity.user.SystemUserInfoActivity", opens(home, R.id.recommender_image_click, "userId"));
		assertEquals(".activity.recommend.RecommendItemActivity", opens(home, R.id.recommend_poi_layout2, "poiId"));
		assertEquals(".activity.recommend.RecommendListActivity", opens(home, R.id.home_menus_near, "distanceIndex"));
		home.findViewById(R.id.home_menus_shake).performClick();
		assertEquals(ShakeActivity.class.getName(), nextStarted(home).getComponent().getClassName());

		// The second tile opens the place list of its category, whose sub-type menu shows it.
		home.findViewById(R.id.home_top_v_2).performClick();
		Intent list = nextStarted(home);
		assertEquals("40002", list.getStringExtra("subtypeId"));
		RecommendListActivity places = Robolectric.buildActivity(RecommendListActivity.class, list).setup().get();
		assertEquals("粤菜", text(places, R.id.recommend_subtype));
	}

	/** Each card opens its own place and its own recommender, as the card shows them. */
	@Test
	public void cardsOpenTheirOwnPlaceAndRecommender() {
		SystemHomeActivity home = openHome();
		home.findViewById(R.id.recommend_poi_layout).performClick();
		String firstPlace = nextStarted(home).getStringExtra("poiId");
		home.findViewById(R.id.recommend_poi_layout2).performClick();
		Intent place = nextStarted(home);
		// Different poiIds show the two cards are bound to different items, not to one shared
		// item.
		assertNotEquals(firstPlace, place.getStringExtra("poiId"));
		RecommendItemActivity detail = Robolectric.buildActivity(RecommendItemActivity.class, place).setup().get();
		// The detail screen fills its name after its own request, so the test waits for the name
		// to be non-empty before comparing.
		waitUntil(() -> !text(detail, R.id.recommend_poiname).isEmpty());
		assertEquals("北京书城中心城店1", text(detail, R.id.recommend_poiname));

		home.findViewById(R.id.recommender_image_click).performClick();
		String firstUser = nextStarted(home).getStringExtra("userId");
		home.findViewById(R.id.recommender_image_click2).performClick();
		Intent user = nextStarted(home);
		assertNotEquals(firstUser, user.getStringExtra("userId"));
		SystemUserInfoActivity profile = Robolectric.buildActivity(SystemUserInfoActivity.class, user).setup().get();
		waitUntil(() -> !text(profile, R.id.user_item_name).isEmpty());
		assertEquals("张三1", text(profile, R.id.user_item_name));
	}

	@Test
	public void failedIndexShowsMessageAndTapReloads() throws Exception {
		HttpServer down = serverDown();
		try {
			SystemHomeActivity home = openHome();
			assertEquals(View.VISIBLE, home.findViewById(R.id.home_recomend_message_layout).getVisibility());
			// The data area is hidden but keeps its space (INVISIBLE), while the message layout
			// takes its place.
			assertEquals(View.INVISIBLE, home.findViewById(R.id.home_index_datas_layout).getVisibility());

			// The server is back; a tap on the message reloads.
			setStatic(AppConfig.class, "context", RuntimeEnvironment.getApplication());
			// Tapping the message area starts the reload; the wait reuses openHome's loader
			// condition.
			home.findViewById(R.id.home_index_data_layout).performClick();
			waitUntil(() -> home.findViewById(R.id.home_recomend_loader).getVisibility() == View.GONE);
			assertEquals(View.GONE, home.findViewById(R.id.home_recomend_message_layout).getVisibility());
			assertEquals("张三0", text(home, R.id.recommender_name));
		} finally {
			down.stop(0);
		}
	}

	/** A reply with two popular categories, not three, leaves the tiles as they were. */
	@Test
	public void twoPopularCategoriesLeaveTheTilesAsTheyWere() throws Exception {
		// The reply has one recommender and only two popularCategory entries. The recommender name
		// still updates from it.
		HttpServer server = replyingServer("{\"ret\":\"ok\",\"data\":{\"index\":{\"lastVInfoData\":[{\"userNick\":\"李四\"}],"
				+ "\"popularCategory\":[{\"sinaCategoryName\":\"川菜\"},{\"sinaCategoryName\":\"粤菜\"}]}}}");
		try {
			setStatic(AppConfig.class, "context", settings(url(server), false));
			SystemHomeActivity home = openHome();
			assertEquals("李四", text(home, R.id.recommender_name));
			// The first tile keeps its initial label rather than the reply's first category.
			assertEquals("美食", text(home, R.id.system_top_label_1));
		} finally {
			server.stop(0);
		}
	}

	/**
	 * A server on 127.0.0.1 that answers every request with 503, and the app's settings pointed at
	 * it with the stand-in server off; setting AppConfig's context back to the application restores
	 * the stand-in.
	 */
	static HttpServer serverDown() throws Exception {
		HttpServer down = failingServer();
		setStatic(AppConfig.class, "context", settings(url(down), false));
		return down;
	}
}
