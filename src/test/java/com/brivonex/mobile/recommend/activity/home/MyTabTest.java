/*
 * Drives the home screen's My tab under Robolectric. Each test builds a fresh SystemHomeActivity,
 * opens the My tab and signs in, or reaches a list through openMyList, which other test classes
 * also call. It then waits for rows to appear before asserting. The activity's private fields
 * myView and requestCallback are read by reflection so a test can wait on the view's idle state,
 * watch outgoing requests or hand a reply straight to the callback. waitUntil, nextStarted,
 * swipeUp and idleFor are inherited from AppTestBase.
 */
package com.brivonex.mobile.recommend.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.SimpleScrollView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 5: the My tab, signed out and signed in, its three lists, paging, empty text, marking read. */
public class MyTabTest extends AppTestBase {

	/** Home on its My tab, signed in through the tab's Weibo login button. */
	static SystemHomeActivity signedInMyTab() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// any click.
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_my).performClick();
		home.findViewById(R.id.sina_login_btn).performClick();
		// Sign-in and the first page load asynchronously, so the first favourite rows appearing is
		// the signal that both are done.
		waitUntil(() -> list(home, R.id.user_fav_listview).getChildCount() > 0);
		return home;
	}

	/**
	 * A new home screen, signed in already, on the My tab's list of the given tab, loaded. The My
	 * tab opens on the list with unread messages once their counts are in, else on the favourites;
	 * a tab tapped while a list is being asked for is not taken, so the tap waits for that.
	 */
	public static ViewGroup openMyList(int tab, int listId) throws Exception {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_my).performClick();
		// myView is private, so it is read by reflection; waiting on its isIdle is what lets the
		// later tab tap be taken.
		MyView my = (MyView) field(home, "myView");
		waitUntil(my::isIdle);
		home.findViewById(tab).performClick();
		ViewGroup rows = list(home, listId);
		waitUntil(() -> rows.getChildCount() > 0);
		return rows;
	}

	/**
	 * The ViewGroup type comes from findViewById's generic return, so a wrong id shows up as null
	 * or a cast failure at the caller.
	 */
	static ViewGroup list(SystemHomeActivity home, int id) {
		return home.findViewById(id);
	}

	/**
	 * Throws if id is not found under root or is not a TextView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Object field(Object owner, String name) throws Exception {
		// The field is always looked up on SystemHomeActivity, whatever owner's class is, so only
		// fields declared there can be read.
		Field f = SystemHomeActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void signedOutShowsLoginPanelSignedInShowsProfileAndPagedLists() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		// Waits until a category name has loaded, since the rows bound later show category names
		// such as 川菜.
		waitUntil(() -> !AppConfig.getFilter().getCategoryName("40001").isEmpty());
		home.findViewById(R.id.home_tab_my).performClick();
		// Signed out, the login panel shows and the profile index is hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_my_login).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_my_index).getVisibility());

		home.findViewById(R.id.sina_login_btn).performClick();
		ViewGroup favs = list(home, R.id.user_fav_listview);
		waitUntil(() -> favs.getChildCount() > 0);
		assertEquals(View.GONE, home.findViewById(R.id.home_my_login).getVisibility());
		// After sign-in the login panel is gone and the profile header shows the user's name.
		assertEquals("微博用户", text(home.findViewById(R.id.home_my_index), R.id.my_item_name));
		// The first favourite goes into a header card outside the list. The card therefore shows
		// 茶餐厅0 while the list starts at 茶餐厅1, and one card plus 14 rows make a first page of 15.
		View card = home.findViewById(R.id.user_fav_header_listview);
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals("茶餐厅0", text(card, R.id.recommend_poiname));
		assertEquals("川菜", text(card, R.id.recommend_subtypename));
		assertEquals(14, favs.getChildCount());
		assertEquals("茶餐厅1", text(favs.getChildAt(0), R.id.recommend_poiname));
		assertEquals("粤菜", text(favs.getChildAt(0), R.id.recommend_subtypename));

		// Swiping the scroll view up asks for the next page: 14 rows plus 15 more give 29.
		swipeUp(home.findViewById(R.id.my_item_scroll));
		waitUntil(() -> favs.getChildCount() == 29);

		// Switching to questions hides both the favourites list and its card, because the card
		// belongs to favourites only.
		home.findViewById(R.id.user_questions).performClick();
		ViewGroup questions = list(home, R.id.user_questions_listview);
		waitUntil(() -> questions.getChildCount() == 15);
		assertEquals(View.GONE, favs.getVisibility());
		assertEquals(View.GONE, card.getVisibility());

		// Only one list shows at a time: answers become visible and questions are hidden.
		home.findViewById(R.id.user_answers).performClick();
		ViewGroup answers = list(home, R.id.user_answers_listview);
		waitUntil(() -> answers.getChildCount() == 15);
		assertEquals(View.VISIBLE, answers.getVisibility());
		assertEquals(View.GONE, questions.getVisibility());
	}

	@Test
	public void tappingUnreadItemMarksItReadOnceAndOpensItsQuestion() throws Exception {
		SystemHomeActivity home = signedInMyTab();
		List<Integer> actions = new ArrayList<>();
		// The activity's own callback is kept so the proxy can pass every call on to it unchanged.
		LoadingHost inner = (LoadingHost) field(home, "requestCallback");
		Field f = SystemHomeActivity.class.getDeclaredField("requestCallback");
		f.setAccessible(true);
		// A dynamic proxy over LoadingHost records the aid parameter of each request given to
		// setTask, then forwards the call. The test thus sees which actions a tap sends without
		// changing what happens.
		f.set(home, Proxy.newProxyInstance(LoadingHost.class.getClassLoader(), new Class[] { LoadingHost.class },
				(proxy, method, args) -> {
					if (method.getName().equals("setTask")) {
						// The aid param must be an Integer, or the cast throws inside the proxy.
						actions.add((Integer) ((HttpRequestConfig) args[0]).getParams().get("aid"));
					}
					return method.invoke(inner, args);
				}));

		for (int tab : new int[] { R.id.user_questions, R.id.user_answers }) {
			home.findViewById(tab).performClick();
			ViewGroup rows = list(home, tab == R.id.user_questions ? R.id.user_questions_listview : R.id.user_answers_listview);
			waitUntil(() -> rows.getChildCount() > 0);
			View unread = null;
			// Picks the first row whose new-message marker is visible; the loop stops once one is
			// found.
			for (int i = 0; i < rows.getChildCount() && unread == null; i++) {
				if (rows.getChildAt(i).findViewById(R.id.q_new_layout).getVisibility() == View.VISIBLE) {
					unread = rows.getChildAt(i);
				}
			}
			assertNotNull(unread);
			// Cleared so that only requests caused by this tap are counted.
			actions.clear();
			unread.performClick();
			// The tap sends exactly one request, the mark-read action, and hides the marker at
			// once.
			assertEquals(List.of(ServiceAction.ACTION_MSG_READ.code), actions);
			assertEquals(View.GONE, unread.findViewById(R.id.q_new_layout).getVisibility());
			Intent opened = nextStarted(home);
			// The regex strips everything up to the last dot, so only the bare class name is
			// compared.
			assertEquals("QuestionIndexActivity", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			assertNotNull(opened.getStringExtra("questionId"));

			// A second tap on the now-read row sends nothing more, so actions still holds one
			// entry.
			unread.performClick();
			assertEquals(1, actions.size());
		}
	}

	/** A row recycled for a shielded question or answer opens nothing, as the list rebinds it. */
	@Test
	public void aRowReboundToAShieldedEntryOpensNothing() throws Exception {
		SystemHomeActivity home = signedInMyTab();
		// The binders are built over the tab's own MyView so the rebind matches what the list
		// itself would do.
		MyView my = (MyView) field(home, "myView");
		DataMap shielded = new DataMap();
		shielded.put("isShield", "true");
		for (int tab : new int[] { R.id.user_questions, R.id.user_answers }) {
			home.findViewById(tab).performClick();
			ViewGroup rows = list(home, tab == R.id.user_questions ? R.id.user_questions_listview : R.id.user_answers_listview);
			waitUntil(() -> rows.getChildCount() > 1);
			View row = rows.getChildAt(0);
			(tab == R.id.user_questions ? new QuestionItemBinder(my) : new ThankItemBinder(my)).bindView(row, shielded, 1);
			// Row 0 now carries the shielded entry, so its click starts no activity and
			// nextStarted returns null.
			row.performClick();
			assertNull(nextStarted(home));
		}
	}

	/** Whether the place screen's favourite button shows the place as a favourite. */
	static boolean favourite(RecommendItemActivity place) {
		ImageView button = place.findViewById(R.id.system_btn_fav_view);
		// The favourite state is judged by the drawable resource the button's image was created
		// from.
		return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.system_btn_fav_s;
	}

	@Test
	public void aFavouriteAddedIsFirstInMyFavouritesAndGoneOnceRemoved() {
		RecommendItemActivity place = Robolectric.buildActivity(RecommendItemActivity.class,
				new Intent().putExtra("poiId", "p9")).setup().get();
		// Waits for the place name, so the detail has loaded before the favourite button is
		// pressed.
		waitUntil(() -> !text(place.getWindow().getDecorView(), R.id.recommend_poiname).isEmpty());
		place.findViewById(R.id.system_btn_fav).performClick();
		// Adding a favourite is asynchronous; the button's image switching to the selected icon
		// marks it as done.
		waitUntil(() -> favourite(place));

		// A fresh signed-in home reloads favourites, and the newest one lands in the header card.
		SystemHomeActivity home = signedInMyTab();
		View card = home.findViewById(R.id.user_fav_header_listview);
		assertEquals(text(place.getWindow().getDecorView(), R.id.recommend_poiname), text(card, R.id.recommend_poiname));
		// Tapping the card opens the place with that card's own poiId.
		card.findViewById(R.id.recommend_list_layout).performClick();
		assertEquals("p9", nextStarted(home).getStringExtra("poiId"));

		place.findViewById(R.id.system_btn_fav).performClick();
		waitUntil(() -> !favourite(place));
		// A new home reloads the list; its card now opens some other place, which shows p9 left
		// the favourites.
		home = signedInMyTab();
		home.findViewById(R.id.user_fav_header_listview).findViewById(R.id.recommend_list_layout).performClick();
		assertNotEquals("p9", nextStarted(home).getStringExtra("poiId"));
	}

	@Test
	public void emptyFirstPageShowsTheTabsEmptyTextAndNoCard() throws Exception {
		SystemHomeActivity home = signedInMyTab();
		// The activity's private callback is fetched so a reply can be delivered without any
		// request being made.
		LoadingHost callback = (LoadingHost) field(home, "requestCallback");
		// The server answers a pull-to-refresh (page 1) with no favourites.
		ApiResult empty = new ApiResult();
		DataMap reply = new DataMap();
		reply.put("data", new ArrayList<>());
		empty.setData(reply);
		empty.setSuccess(true);
		// The reply arrives in the order a finished request reports it: onSuccess with the data,
		// then onFinish with the same tag.
		callback.onSuccess(empty, 67812);
		callback.onFinish(67812);

		View loader = home.findViewById(R.id.user_loader);
		// An empty first page puts the loader in view with the favourites' empty text, hides the
		// card and leaves the list with no rows.
		assertEquals(View.VISIBLE, loader.getVisibility());
		assertEquals(home.getString(R.string.lable_empty_favs), text(loader, R.id.system_loading_message));
		assertEquals(View.GONE, home.findViewById(R.id.user_fav_header_listview).getVisibility());
		assertEquals(0, list(home, R.id.user_fav_listview).getChildCount());
	}
}
