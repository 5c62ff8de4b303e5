/*
 * Checks the V tab of the home screen. The first page holds 15 posts, and the first row shows the
 * post's user, text and place. Its three clickable areas open the user, the place and the big
 * picture, with ids taken from the adapter item. A push up at the end loads a second page, making
 * 30 rows. drag and rows come from RankingTabTest, and openHome comes from RecommendTabTest.
 */
package com.brivonex.mobile.recommend.activity;

import static com.brivonex.mobile.recommend.activity.RankingTabTest.drag;
import static com.brivonex.mobile.recommend.activity.RankingTabTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;

import org.junit.Test;

/** Job 4: the V tab of the home screen, posts of verified users. */
public class VTabTest extends AppTestBase {

	static String opened(SystemHomeActivity home, View row, int id, String extra) {
		row.findViewById(id).performClick();
		Intent next = nextStarted(home);
		// The short class name and the extra are joined into one string, so each assertion checks
		// both the target and the value it was given.
		return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
	}

	@Test
	public void postsPageAndOpenTheirScreens() {
		SystemHomeActivity home = RecommendTabTest.openHome();
		home.findViewById(R.id.home_tab_ydyna).performClick();
		ListView list = home.findViewById(R.id.home_vdyna_list);
		waitUntil(() -> rows(list) == 15);
		idleFor(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_layout_2).getVisibility());

		// Child 1 is the first data row, with the header at 0, matching adapter item 1.
		View row = list.getChildAt(1);
		DataMap post = (DataMap) list.getAdapter().getItem(1);
		// The first entry of the post's "pois" list is the place the row shows.
		DataMap poi = (DataMap) post.getList("pois").get(0);
		assertEquals("张三0", ((TextView) row.findViewById(R.id.ydyna_username)).getText().toString());
		assertEquals("V动态内容0", ((TextView) row.findViewById(R.id.ydyna_content)).getText().toString());
		assertEquals("北京书城中心城店0", ((TextView) row.findViewById(R.id.ydyna_poi_name)).getText().toString());
		assertEquals(".activity.user.SystemUserInfoActivity " + post.getString("weiboUid"),
				opened(home, row, R.id.ydyna_user_icon, "userId"));
		assertEquals(".activity.recommend.RecommendItemActivity " + poi.getString("poiId"),
				opened(home, row, R.id.recommend_poi_layout, "poiId"));
		assertEquals(".activity.ImageShowActivity " + post.getString("weiboBigPicUrl"),
				opened(home, row, R.id.ydyna_image, "big_url"));

		// Pushing up at the end loads the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		idleFor(100);
		drag(list, -400);
		waitUntil(() -> rows(list) == 30);
	}
}
