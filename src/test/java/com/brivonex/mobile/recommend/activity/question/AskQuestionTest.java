/*
 * Covers AskQuestionActivity opened from a place screen after a sign-in. The tests cover
 * submitting, refusal of empty or short text, a retry after a failed request, and the Weibo sync
 * toggle. openFromPlace loads place p1, signs in and taps Ask, then builds the ask screen from the
 * intent that was started. A submitted question is then checked on its own screen, first in the
 * place's question list and first in My questions, using helpers from the other test classes.
 */
package com.brivonex.mobile.recommend.activity.question;

import static com.brivonex.mobile.recommend.activity.question.QuestionListTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.home.MyTabTest;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;
import com.brivonex.mobile.session.AppConfig;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: asking about a place. */
public class AskQuestionTest extends AppTestBase {

	static AskQuestionActivity openFromPlace() {
		RecommendItemActivity place = Robolectric.buildActivity(RecommendItemActivity.class,
				new Intent().putExtra("poiId", "p1")).setup().get();
		// Waits for the place to load; the ask screen later shows its name in ask_location_text.
		waitUntil(() -> text(place.getWindow().getDecorView(), R.id.recommend_poiname).length() > 0);
		place.goLogin(1);
		// Sign-in is asynchronous, so the test waits until AppConfig's user is logged in before
		// tapping Ask.
		waitUntil(() -> AppConfig.getUser().isLoggedIn());
		place.findViewById(R.id.recommend_ask).performClick();
		return Robolectric.buildActivity(AskQuestionActivity.class, nextStarted(place)).setup().get();
	}

	static void type(AskQuestionActivity ask, String text) {
		((TextView) ask.findViewById(R.id.ask_content)).setText(text);
	}

	@Test
	public void submitsOnceAndOpensTheNewQuestion() throws Exception {
		AskQuestionActivity ask = openFromPlace();
		assertTrue(text(ask.getWindow().getDecorView(), R.id.ask_location_text).startsWith("茶餐厅"));
		type(ask, "这家店好吃吗?");
		// Two taps in a row must create only one question: after the screen finishes, exactly one
		// start is found.
		ask.findViewById(R.id.system_btn_ask).performClick();
		ask.findViewById(R.id.system_btn_ask).performClick();
		waitUntil(ask::isFinishing);
		idleFor(300);
		Intent question = nextStarted(ask);
		assertEquals(QuestionIndexActivity.class.getName(), question.getComponent().getClassName());
		// The new question's id begins with the asker's user id.
		assertTrue(question.getStringExtra("questionId").startsWith(AppConfig.getUser().getUserId()));
		assertNull("a second submit while one is in flight", nextStarted(ask));

		// The question is kept: on its screen, first among its place's questions, first in My questions.
		QuestionIndexActivity asked = QuestionIndexTest.open(question.getStringExtra("questionId"));
		assertEquals("这家店好吃吗?", QuestionIndexTest.root(asked, R.id.question_content));
		assertEquals("微博用户", QuestionIndexTest.root(asked, R.id.question_asker));
		QuestionListActivity list = QuestionListTest.openFromPlace();
		assertEquals("这家店好吃吗?", text(((ViewGroup) list.findViewById(R.id.question_listview)).getChildAt(0), R.id.question_content));
		ViewGroup mine = MyTabTest.openMyList(R.id.user_questions, R.id.user_questions_listview);
		assertEquals("这家店好吃吗?", text(mine.getChildAt(0), R.id.q_content));
	}

	@Test
	public void afterAFailedSubmitTheAskButtonSendsAgain() throws Exception {
		AskQuestionActivity ask = openFromPlace();
		type(ask, "这家店好吃吗?");
		HttpServer down = failingServer();
		try {
			// AppConfig's static context is swapped for settings aimed at the stopped-on-exit
			// server, so this submit ends in a toast.
			setStatic(AppConfig.class, "context", settings(url(down), false));
			ask.findViewById(R.id.system_btn_ask).performClick();
			waitUntil(() -> ShadowToast.getLatestToast() != null);
		} finally {
			// The server is stopped even if the wait fails.
			down.stop(0);
		}
		// With the application context restored, the second tap succeeds and finishes the screen,
		// which shows a failed submit leaves the button usable.
		setStatic(AppConfig.class, "context", RuntimeEnvironment.getApplication());
		ask.findViewById(R.id.system_btn_ask).performClick();
		waitUntil(ask::isFinishing);
	}

	@Test
	public void emptyAndShortTextAreRefused() {
		AskQuestionActivity ask = openFromPlace();
		ask.findViewById(R.id.system_btn_ask).performClick();
		// With nothing typed, the alert asks for content.
		assertEquals(ask.getString(R.string.lable_ask_must), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Robolectric keeps a managed dialog that Android would rebuild; drop it as Android does.
		ask.removeDialog(BaseActivity.DIALOG_ALERT_MESSAGE);

		// The size text updates as text is set; with these three characters it reads 72, and the
		// submit is refused as too short.
		type(ask, "好吃吗");
		assertEquals("72", text(ask.getWindow().getDecorView(), R.id.ask_size_text));
		ask.findViewById(R.id.system_btn_ask).performClick();
		assertEquals(ask.getString(R.string.lable_ask_content_length), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After idling, nothing has finished or started, so a refused ask stays on screen.
		idleFor(300);
		assertFalse(ask.isFinishing());
		assertNull(nextStarted(ask));
	}

	@Test
	public void weiboToggleFlipsAndShowsItsHintForAWhile() {
		AskQuestionActivity ask = openFromPlace();
		View background = ask.findViewById(R.id.ask_weibo_bg);
		TextView hint = ask.findViewById(R.id.ask_mask_toast);
		for (int tap = 1; tap <= 2; tap++) {
			long t = SystemClock.uptimeMillis();
			// A down and an up at the same point make one tap on the background.
			background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
			// After the first tap syncWeibo is false and the hint shows the _c text; the second
			// tap makes it true again.
			assertEquals(tap == 2, ask.syncWeibo);
			assertEquals(View.VISIBLE, hint.getVisibility());
			assertEquals(ask.getString(tap == 2 ? R.string.lable_ask_sync_weibo : R.string.lable_ask_sync_weibo_c),
					hint.getText().toString());
			// About 1.6 seconds later the hint is gone, before the next tap.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			assertEquals(View.GONE, hint.getVisibility());
		}
	}
}
