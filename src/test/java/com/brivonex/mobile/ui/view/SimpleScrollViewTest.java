/*
 * Drives a SimpleScrollView under Robolectric, with a header and footer around a 2000-pixel
 * filler, and counts through one shared Paging listener the refreshes and loads its drags cause.
 * The steps depend on order: each idle lets the view settle before the next drag. Each
 * updateRefreshState followed by an idle ends the pending refresh or load, and the test then
 * checks the header has collapsed or the footer shows the end.
 */
package com.brivonex.mobile.ui.view;

import static com.brivonex.mobile.ui.view.SimpleListViewTest.drag;
import static com.brivonex.mobile.ui.view.SimpleListViewTest.idle;
import static com.brivonex.mobile.ui.view.SimpleListViewTest.title;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Pull-to-refresh and load-more of the scrolling screens (profile, questions, answers). */
public class SimpleScrollViewTest extends AppTestBase {

	@Test
	public void pullsPastTheThresholdRefreshOrLoadMoreWhileThereIsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppConfig.init(activity);
		SimpleScrollView scroll = new SimpleScrollView(activity, null);
		LinearLayout column = new LinearLayout(activity);
		column.setOrientation(LinearLayout.VERTICAL);
		SimpleHeader header = new SimpleHeader(activity);
		SimpleFooter footer = new SimpleFooter(activity);
		column.addView(header);
		// The filler makes the column much taller than the screen, so the view can sit at its top
		// for pulls down and at its bottom for pulls up.
		column.addView(new View(activity), new LinearLayout.LayoutParams(-1, 2000));
		column.addView(footer);
		scroll.addView(column);
		scroll.setHeader(header);
		scroll.setFooter(footer);
		SimpleListViewTest.Paging paging = new SimpleListViewTest.Paging();
		scroll.setRefreshListener(paging);
		activity.setContentView(scroll);
		idle(300);

		// Both short drags stay under the refresh threshold, so neither of them refreshes, even
		// one after the other.
		drag(scroll, 100, 140);
		drag(scroll, 100, 140);
		assertEquals(0, paging.refreshes);
		// The pause lets the header settle before the longer drag, which does pass the threshold.
		idle(500);
		drag(scroll, 100, 400);
		assertEquals(1, paging.refreshes);
		assertEquals("正在加载…", title(header));
		scroll.updateRefreshState();
		idle(500);
		// A header height of zero shows the refresh has ended and the header has collapsed.
		assertEquals(0, header.getHeaderHeight());

		// 5000 exceeds the column's height, which puts the view at its bottom edge, where the
		// footer loads.
		scroll.scrollTo(0, 5000);
		idle(300);
		// This pull is too short to load; the longer one after the pause loads the next page.
		drag(scroll, 400, 360);
		assertEquals(0, paging.loads);
		idle(500);
		drag(scroll, 400, 100);
		assertEquals(1, paging.loads);
		assertEquals(1, paging.refreshes);
		// pulled again while that page loads: it is not asked for twice
		drag(scroll, 400, 100);
		assertEquals(1, paging.loads);

		// the last page came: the footer says so and a pull loads nothing
		paging.more = false;
		scroll.updateRefreshState();
		idle(500);
		assertEquals("已全部加载", title(footer));
		drag(scroll, 400, 100);
		assertEquals(1, paging.loads);
	}
}
