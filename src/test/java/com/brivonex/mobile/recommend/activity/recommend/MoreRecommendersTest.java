package com.brivonex.mobile.recommend.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 12: the recommenders of a place on two tabs, each with its own list and paging. */
public class MoreRecommendersTest extends AppTestBase {

	static String nick(RecommendItemMoreActivity more, int row) {
		return ((TextView) more.listView.getChildAt(row).findViewById(R.id.recommender_famus_name)).getText().toString();
	}

	@Test
	public void eachTabHasItsOwnListAndPaging() {
		RecommendItemActivity detail = PlaceDetailTest.openDetail();
		detail.findViewById(R.id.recommend_talent_more_lay).performClick();
		RecommendItemMoreActivity more = Robolectric.buildActivity(RecommendItemMoreActivity.class, nextStarted(detail)).setup().get();
		waitUntil(() -> more.allUsers.size() == 15);
		assertEquals(detail.getString(R.string.label_recommend_more_title_talent), ((TextView) more.findViewById(R.id.system_title)).getText().toString());
		assertEquals("推荐人0", nick(more, 1));
		assertEquals(17, more.listView.getCount());

		PlaceListTest.pullUp(more.listView);
		waitUntil(() -> more.allUsers.size() == 30);
		assertEquals(2, more.allPageNumber);

		more.findViewById(R.id.option_img_layout).performClick();
		waitUntil(() -> more.imgUsersLoaded);
		assertEquals(15, more.imgUsers.size());
		assertEquals(1, more.imgPageNumber);
		assertEquals(30, more.allUsers.size());

		more.findViewById(R.id.option_all_layout).performClick();
		idleFor(200);
		assertEquals(2, more.allPageNumber);
		assertEquals(30, more.allUsers.size());
		assertEquals(32, more.listView.getCount());
	}
}
