/*
 * Tests for a place's question list, opened from the place detail. It loads 15 questions a page
 * and asks for more when dragged up from its end. A page with no questions ends paging, and a drag
 * down from the top reloads page 1. drag and text are also used by QuestionIndexTest.
 */
package com.brivonex.mobile.recommend.activity.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;
import com.brivonex.mobile.ui.view.ListLinearLayout;
import com.brivonex.mobile.ui.view.SimpleScrollView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 16: a place's questions, page by page; a question opens. */
public class QuestionListTest extends AppTestBase {

	/** A finger drag on the scroll view: up from its end (load more) or down from its top (refresh). */
	static void drag(SimpleScrollView scroll, boolean up) {
		// The scroll view first jumps to the edge the drag starts from. 100000 is past any content
		// height, so it lands at the end.
		scroll.scrollTo(0, up ? 100000 : 0);
		long t = SystemClock.uptimeMillis();
		// Dragging up moves the finger from y 600 toward 0 in steps of -50. After 12 moves it is
		// at 0, so the finger has travelled 600 px. Dragging down runs from 0 to 600.
		int from = up ? 600 : 0, step = up ? -50 : 50;
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 12; i++) {
			scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, from + i * step, 0));
			// Idling the main looper for 20 ms after each move lets work posted during the drag
			// run, as it would between real moves.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// ACTION_UP at the last move's position closes the gesture.
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, from + 12 * step, 0));
	}

	/**
	 * Opens place p1 and waits until its name is shown, which means its data has loaded. It then
	 * taps the more-questions link, builds the list from the intent that was started, and waits
	 * for the first rows.
	 */
	static QuestionListActivity openFromPlace() {
		RecommendItemActivity place = Robolectric.buildActivity(RecommendItemActivity.class,
				new Intent().putExtra("poiId", "p1")).setup().get();
		waitUntil(() -> text(place.getWindow().getDecorView(), R.id.recommend_poiname).length() > 0);
		place.findViewById(R.id.recommend_question_more).performClick();
		QuestionListActivity list = Robolectric.buildActivity(QuestionListActivity.class, nextStarted(place)).setup().get();
		ListLinearLayout rows = list.findViewById(R.id.question_listview);
		waitUntil(() -> rows.getChildCount() > 0);
		return list;
	}

	/**
	 * Throws if the id is not found or the view is not a TextView.
	 */
	static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesThroughQuestionsAndOpensOne() {
		QuestionListActivity list = openFromPlace();
		ListLinearLayout rows = list.findViewById(R.id.question_listview);
		assertEquals(15, rows.getChildCount());
		assertEquals("提问者0", text(rows.getChildAt(0), R.id.question_asker));
		assertEquals("相关问题0", text(rows.getChildAt(0), R.id.question_content));

		drag(list.findViewById(R.id.question_list_scroll), true);
		waitUntil(() -> rows.getChildCount() == 30);

		// Row 20 is on the second page, so the rows loaded by the drag can be clicked.
		rows.getChildAt(20).performClick();
		Intent question = nextStarted(list);
		assertEquals(QuestionIndexActivity.class.getName(), question.getComponent().getClassName());
		// Row positions match indices in questionList, so the intent must carry the id of entry
		// 20.
		assertEquals(((com.brivonex.mobile.data.result.error.DataMap) list.questionList.get(20)).getString("questionId"),
				question.getStringExtra("questionId"));
		// the question as the list showed it
		QuestionIndexActivity opened = QuestionIndexTest.open(question.getStringExtra("questionId"));
		assertEquals("相关问题20", QuestionIndexTest.root(opened, R.id.question_content));
		assertEquals("提问者20", QuestionIndexTest.root(opened, R.id.question_asker));

		// A row rebound to a shielded question opens nothing.
		DataMap shielded = new DataMap();
		shielded.put("isShield", "true");
		// Rebinding with a map whose only entry is isShield replaces the row's click handling.
		new QuestionListViewBinder(list).bindView(rows.getChildAt(0), shielded, 1);
		rows.getChildAt(0).performClick();
		assertEquals(null, nextStarted(list));
	}

	@Test
	public void shortPageEndsPagingAndRefreshStartsOver() {
		QuestionListActivity list = openFromPlace();
		ListLinearLayout rows = list.findViewById(R.id.question_listview);
		SimpleScrollView scroll = list.findViewById(R.id.question_list_scroll);
		// Pages 2 to 5 are full; page 6 is empty and ends paging.
		for (int page = 2; page <= 6; page++) {
			drag(scroll, true);
			// Pages 2 to 5 raise the expected count to 30, 45, 60 and 75. For page 6, min(6, 5) *
			// 15 keeps it at 75, because that page is empty.
			int expected = Math.min(page, 5) * 15;
			waitUntil(() -> rows.getChildCount() == expected);
			idleFor(100);
		}
		// pageNumber reaches 6 on the empty page and stays there on the next drag, with the rows
		// unchanged: paging has stopped.
		assertEquals(6, list.pageNumber);
		drag(scroll, true);
		idleFor(300);
		assertEquals(6, list.pageNumber);
		assertEquals(75, rows.getChildCount());

		// Dragging down from the top reloads page 1 only: 15 rows, and pageNumber back to 1.
		drag(scroll, false);
		waitUntil(() -> rows.getChildCount() == 15);
		assertEquals(1, list.pageNumber);
	}
}
