/*
 * Tests for the recommenders screen, which has an all tab and a picture tab. Each tab keeps its
 * own user list, page number and loaded state, so switching tabs neither reloads nor mixes the
 * lists. The test also rebinds a row without a big picture, and sends one load-more to a failing
 * server to check that the page number does not advance.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.ImageShowActivity;
import com.brivonex.mobile.session.AppConfig;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the recommenders of a place on two tabs, each with its own list and paging. */
public class MoreRecommendersTest extends AppTestBase {

	/**
	 * The row index counts the ListView's laid-out children, and row 0 is not a user.
	 */
	static String nick(RecommendItemMoreActivity more, int row) {
		return ((TextView) more.listView.getChildAt(row).findViewById(R.id.recommender_famus_name)).getText().toString();
	}

	@Test
	public void eachTabHasItsOwnListAndPaging() throws Exception {
		RecommendItemActivity detail = PlaceDetailTest.openDetail();
		detail.findViewById(R.id.recommend_talent_more_lay).performClick();
		RecommendItemMoreActivity more = Robolectric.buildActivity(RecommendItemMoreActivity.class, nextStarted(detail)).setup().get();
		waitUntil(() -> more.allUsers.size() == 15);
		assertEquals(detail.getString(R.string.label_recommend_more_title_talent), ((TextView) more.findViewById(R.id.system_title)).getText().toString());
		assertEquals("推荐人0", nick(more, 1));
		// 17 rows are the 15 users plus two rows that are not users. Later, 30 users give 32 rows.
		assertEquals(17, more.listView.getCount());
		// a row rebound to a user without a big picture opens none
		View picture = more.listView.getChildAt(1).findViewById(R.id.recommender_famus_content_image);
		picture.performClick();
		assertEquals(ImageShowActivity.class.getName(), nextStarted(more).getComponent().getClassName());
		// An empty DataMap has no big picture, so after rebinding the click starts nothing.
		new MoreUserItemRenderer(more).bindView(more.listView.getChildAt(1), new DataMap(), 1);
		picture.performClick();
		assertEquals(null, nextStarted(more));

		// a load-more that fails is asked for again by the next one
		Context app = AppConfig.getContext();
		// AppConfig's context is swapped for settings that point at a server that fails, so the
		// pull-up request fails and shows a toast. The real context is put back before the next
		// request.
		HttpServer down = failingServer();
		setStatic(AppConfig.class, "context", settings(url(down), false));
		PlaceListTest.pullUp(more.listView);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		down.stop(0);
		setStatic(AppConfig.class, "context", app);
		// After a failure the page number stays at 1, so the next pull-up asks for page 2 again.
		assertEquals(1, more.allPageNumber);

		PlaceListTest.pullUp(more.listView);
		waitUntil(() -> more.allUsers.size() == 30);
		assertEquals(2, more.allPageNumber);

		// The picture tab loads its own first page of 15. The all tab's 30 users are left
		// untouched.
		more.findViewById(R.id.option_img_layout).performClick();
		waitUntil(() -> more.imgUsersLoaded);
		assertEquals(15, more.imgUsers.size());
		assertEquals(1, more.imgPageNumber);
		assertEquals(30, more.allUsers.size());

		// Going back to the all tab loads nothing: still page 2, 30 users and 32 rows.
		more.findViewById(R.id.option_all_layout).performClick();
		idleFor(200);
		assertEquals(2, more.allPageNumber);
		assertEquals(30, more.allUsers.size());
		assertEquals(32, more.listView.getCount());
	}
}
