/*
 * Robolectric tests for the question screen. Each test gets a loaded screen from open, then drives
 * it by clicks, drags and direct binder calls. Screens the question starts are built by hand from
 * the started intent, and their results are handed back with receiveResult. The signed-in user in
 * AppConfig stays signed in across the screens of one test, which the second test relies on when
 * it reopens the asker's own question.
 */
package com.brivonex.mobile.recommend.activity.question;

import static com.brivonex.mobile.recommend.activity.question.QuestionListTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.home.MyTabTest;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.ListLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: a question with its answers; others answer it, the asker rates and thanks answers. */
public class QuestionIndexTest extends AppTestBase {

	/**
	 * setup() runs the activity up to resumed, but the answers arrive asynchronously. Waiting for
	 * the first row lets callers count rows at once; without the wait every count would read 0.
	 */
	static QuestionIndexActivity open(String questionId) {
		QuestionIndexActivity question = Robolectric.buildActivity(QuestionIndexActivity.class,
				new Intent().putExtra("questionId", questionId)).setup().get();
		ListLinearLayout answers = question.findViewById(R.id.question_answers_listview);
		waitUntil(() -> answers.getChildCount() > 0);
		return question;
	}

	/**
	 * Searching from the window's decor view finds the id anywhere on the screen. The view must be
	 * a TextView, because text casts it.
	 */
	static String root(QuestionIndexActivity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void othersReadMoreAnswersAndAnswerAfterLogin() throws Exception {
		QuestionIndexActivity question = open("555");
		ListLinearLayout answers = question.findViewById(R.id.question_answers_listview);
		assertTrue(root(question, R.id.question_asker).startsWith("提问者"));
		assertTrue(root(question, R.id.question_content).startsWith("提问内容"));
		// The first page holds 15 answers, and one load-more brings the count to 30.
		assertEquals(15, answers.getChildCount());
		assertEquals("回答者3", text(answers.getChildAt(3), R.id.answer_name));
		assertEquals(View.VISIBLE, question.findViewById(R.id.question_bottom_answer_layout).getVisibility());
		// A visitor who is not the asker gets no action menu on an answer.
		assertEquals(View.GONE, answers.getChildAt(0).findViewById(R.id.answer_actions).getVisibility());

		// Dragging up from the end of the scroll view asks for the next page. Waiting for 30 rows
		// confirms that exactly one page of 15 was added.
		QuestionListTest.drag(question.findViewById(R.id.question_item_scroll), true);
		waitUntil(() -> answers.getChildCount() == 30);

		// Signed out: the answer bar signs in first, then opens the editor.
		assertFalse(AppConfig.getUser().isLoggedIn());
		question.findViewById(R.id.question_bottom_answer_input).performClick();
		// While signed out, the click signs the user in before it starts the editor. The wait ends
		// only once an activity has been started, so the login has finished by the next assert.
		waitUntil(() -> shadowOf(question).peekNextStartedActivity() != null);
		assertTrue(AppConfig.getUser().isLoggedIn());
		Intent edit = nextStarted(question);
		assertEquals("555", edit.getStringExtra("questionId"));

		QuestionAnswerActivity editor = Robolectric.buildActivity(QuestionAnswerActivity.class, edit).setup().get();
		((TextView) editor.findViewById(R.id.dialog_bottom_answer_input)).setText("好吃不贵");
		editor.findViewById(R.id.dialog_bottom_answer_submit).performClick();
		assertTrue(editor.isFinishing());
		// Robolectric does not pass a result between activities built separately. receiveResult
		// hands the editor's result code and intent to the question, matched by the intent that
		// started the editor.
		shadowOf(question).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		// Submitted: the input is emptied and the question reloads with its first page.
		TextView input = question.findViewById(R.id.question_bottom_answer_input);
		// A count of 15, not 30, shows that the list was reloaded from its first page rather than
		// appended to.
		waitUntil(() -> answers.getChildCount() == 15);
		assertEquals("", input.getText().toString());

		// The answer is kept: first among the question's answers, and first in My answers.
		assertEquals("好吃不贵", text(answers.getChildAt(0), R.id.answer_content));
		// The new answer carries the name of the user who signed in at the answer bar.
		assertEquals("微博用户", text(answers.getChildAt(0), R.id.answer_name));
		// Rebound from the user's own answer to an anonymous one, the row opens no home.
		DataMap own = new DataMap();
		own.put("userId", AppConfig.getUser().getUserId());
		DataMap anon = new DataMap();
		anon.put("isAnon", "true");
		// Binding the same row twice checks that a row reused for an anonymous answer drops the
		// click target left by the user's own answer. The click that follows must start nothing.
		new AnswerViewBinder(question).bindView(answers.getChildAt(0), own, 0);
		new AnswerViewBinder(question).bindView(answers.getChildAt(0), anon, 0);
		answers.getChildAt(0).findViewById(R.id.answer_user_icon_click).performClick();
		assertNull(nextStarted(question));
		// The same answer is read back from the My tab's list of answers.
		ViewGroup mine = MyTabTest.openMyList(R.id.user_answers, R.id.user_answers_listview);
		assertEquals("好吃不贵", text(mine.getChildAt(0), R.id.answer_content));
		// The My row shows the text of the question answered, taken from this question screen.
		assertEquals(root(question, R.id.question_content), text(mine.getChildAt(0), R.id.answer_asker_content));
	}

	@Test
	public void askerRatesAndThanksAnAnswerFromItsMenu() {
		// goLogin is called on a visitor's question screen only to sign in. The wait makes sure
		// the user id exists before it is used below.
		open("555").goLogin(1);
		waitUntil(() -> AppConfig.getUser().isLoggedIn());
		// The id is the user's id followed by "77". The asserts that follow show the screen treats
		// this user as the asker: the answer bar is hidden and the answers have a menu.
		QuestionIndexActivity question = open(AppConfig.getUser().getUserId() + "77");
		assertEquals(View.GONE, question.findViewById(R.id.question_bottom_answer_layout).getVisibility());

		// Answer 2 is not rated yet: useful, not useful, thank.
		ListLinearLayout answers = question.findViewById(R.id.question_answers_listview);
		answers.getChildAt(2).findViewById(R.id.answer_actions).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		ListView items = menu.findViewById(R.id.dialog_listView);
		// An unrated answer offers three items: useful, not useful and thank.
		assertEquals(3, items.getAdapter().getCount());

		// After item 0, the rating, the menu shrinks to two rows: the chosen rating with its tick,
		// and thank. idleFor lets the request and the refresh of the list run first.
		shadowOf(items).performItemClick(0);
		idleFor(100);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals(View.VISIBLE, row(items, 0).findViewById(R.id.dialog_select_icon).getVisibility());
		assertEquals(question.getString(R.string.system_btn_thank), text(row(items, 1), R.id.dialog_label));

		// Thanking turns the label of row 1 into the thanked text and shows its tick.
		shadowOf(items).performItemClick(1);
		idleFor(100);
		assertEquals(question.getString(R.string.system_btn_thanked), text(row(items, 1), R.id.dialog_label));
		assertEquals(View.VISIBLE, row(items, 1).findViewById(R.id.dialog_select_icon).getVisibility());
		menu.dismiss();

		// The marks are kept: opened again, answer 2 is useful and thanked.
		QuestionIndexActivity again = open(AppConfig.getUser().getUserId() + "77");
		((ListLinearLayout) again.findViewById(R.id.question_answers_listview)).getChildAt(2).findViewById(R.id.answer_actions).performClick();
		// A fresh screen reloads from the server. Two rows with a tick and the thanked label show
		// that both marks were stored.
		ListView marked = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listView);
		assertEquals(2, marked.getAdapter().getCount());
		assertEquals(View.VISIBLE, row(marked, 0).findViewById(R.id.dialog_select_icon).getVisibility());
		assertEquals(question.getString(R.string.system_btn_thanked), text(row(marked, 1), R.id.dialog_label));
	}

	/** An id ending with "A" is a question asked anonymously; answers 1, 4, 7... are anonymous. */
	@Test
	public void anonymousQuestionAndAnswerShowTheAnonymousNameAndPhoto() {
		// The trailing "A" in the id asks for an anonymous question.
		QuestionIndexActivity question = open("555A");
		String anon = question.getString(R.string.lable_user_anon);
		assertEquals(anon, root(question, R.id.question_asker));
		assertEquals(R.drawable.anon_user_photo, photo(question.findViewById(R.id.question_akser_image)));
		View answer = ((ListLinearLayout) question.findViewById(R.id.question_answers_listview)).getChildAt(1);
		assertEquals(anon, text(answer, R.id.answer_name));
		assertEquals(R.drawable.anon_user_photo, photo(answer.findViewById(R.id.answer_user_icon)));
		// An anonymous answer shows no level badge.
		assertEquals(View.GONE, answer.findViewById(R.id.answer_user_icon_level).getVisibility());
	}

	/**
	 * The result is the resource id the drawable was created from, so it can be compared with
	 * R.drawable values. It only makes sense for drawables loaded from a resource.
	 */
	static int photo(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * The row is built straight from the adapter with no recycled view. It therefore shows the
	 * adapter's data at call time, whatever the ListView has laid out.
	 */
	static View row(ListView items, int position) {
		return items.getAdapter().getView(position, null, items);
	}

	@Test
	public void emptyAnswerIsRefusedAndACancelledDraftComesBack() {
		QuestionIndexActivity question = open("555");
		question.goLogin(1);
		waitUntil(() -> AppConfig.getUser().isLoggedIn());
		question.findViewById(R.id.question_bottom_answer_input).performClick();
		Intent edit = nextStarted(question);
		QuestionAnswerActivity editor = Robolectric.buildActivity(QuestionAnswerActivity.class, edit).setup().get();
		TextView draft = editor.findViewById(R.id.dialog_bottom_answer_input);
		// Submitting an empty input keeps the editor open. The alert it shows carries the input's
		// hint as its message.
		editor.findViewById(R.id.dialog_bottom_answer_submit).performClick();
		assertFalse(editor.isFinishing());
		assertEquals(draft.getHint().toString(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		draft.setText("还没想好");
		// A tap on the mask cancels the editor. The result it sets carries the draft back, and
		// after idleFor the question's answer bar shows it again.
		editor.findViewById(R.id.dialog_mask).performClick();
		shadowOf(question).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		idleFor(300);
		assertEquals("还没想好", root(question, R.id.question_bottom_answer_input));
	}
}
