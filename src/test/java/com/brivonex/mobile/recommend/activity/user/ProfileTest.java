/*
 * Checks the user profile screen. openFromVTab switches home to the V tab, waits for posts, clicks
 * the first avatar found, and builds the profile from the started intent. The profile binds 15
 * post rows per page, swipeUp on its scroll view appends the next page, and the Weibo link opens a
 * web page loading weiboUrl. Other tests build the profile straight from a userId extra, point
 * AppConfig's context at a failing server for a load-more, and check that home opens its own My
 * tab for the signed-in user's id.
 */
package com.brivonex.mobile.recommend.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.ImageShowActivity;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.SimpleScrollView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 19: a user's profile, its posts page by page, and its Weibo link. */
public class ProfileTest extends AppTestBase {

	/** The profile opened from the first post's avatar on the V tab. */
	static SystemUserInfoActivity openFromVTab() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		((RadioButton) home.findViewById(R.id.home_tab_ydyna)).setChecked(true);
		ListView posts = home.findViewById(R.id.home_vdyna_list);
		waitUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 2);
		View avatar = null;
		// Builds a fresh view for each row until one has an avatar view; a row without one gives
		// null and the loop moves on.
		for (int i = 0; avatar == null; i++) {
			avatar = posts.getAdapter().getView(i, null, posts).findViewById(R.id.ydyna_user_icon);
		}
		avatar.performClick();
		Intent intent = nextStarted(home);
		return Robolectric.buildActivity(SystemUserInfoActivity.class, intent).setup().get();
	}

	@Test
	public void profileShowsHeaderAndPagedPostsAndWeiboLinkOpensWeibo() {
		SystemUserInfoActivity profile = openFromVTab();
		ViewGroup rows = profile.findViewById(R.id.user_item_go_listview);
		// 15 children is the first page bound into the row container.
		waitUntil(() -> rows.getChildCount() == 15);
		// the poster whose avatar was tapped, with a Weibo page
		assertTrue(((TextView) profile.findViewById(R.id.user_item_name)).getText().toString().startsWith("张三"));
		// weiboUrl ends with the userId extra the profile was opened with.
		assertEquals("http://127.0.0.1/weibo/u/" + profile.getIntent().getStringExtra("userId"), profile.weiboUrl);
		// substring(0, 4) compares only the first row's first four characters, and throws if the
		// name is shorter.
		assertEquals("茶餐厅0", ((TextView) rows.getChildAt(0).findViewById(R.id.ydyna_poi_name)).getText().toString().substring(0, 4));

		// Swiping up at the end of the scroll view asks for page 2; 30 rows means it was appended.
		swipeUp(profile.findViewById(R.id.user_item_scroll));
		waitUntil(() -> rows.getChildCount() == 30);
		// a row rebound to a post without a big picture opens none
		View picture = rows.getChildAt(0).findViewById(R.id.user_poi_image);
		picture.performClick();
		assertEquals(ImageShowActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
		// Swaps the first post's data for an empty map and rebinds row 0, so the same picture view
		// now has no big picture behind it.
		profile.dataList.set(0, new DataMap());
		new UserGoViewBinder(profile).bindView(rows.getChildAt(0), null, 0);
		picture.performClick();
		// A null from nextStarted means no activity was started.
		assertEquals(null, nextStarted(profile));

		profile.findViewById(R.id.user_item_weibo).performClick();
		Intent weibo = nextStarted(profile);
		assertEquals(UserWeiboActivity.class.getName(), weibo.getComponent().getClassName());
		UserWeiboActivity page = Robolectric.buildActivity(UserWeiboActivity.class, weibo).setup().get();
		assertEquals(profile.weiboUrl, shadowOf((WebView) page.findViewById(R.id.user_webview)).getLastLoadedUrl());
	}

	@Test
	public void eachProfileIsThatOfTheUserAskedFor() {
		// Each id gets a new activity, so a profile left from the first cannot pass the second.
		for (String uid : new String[] { "u-1001", "u-2002" }) {
			SystemUserInfoActivity profile = Robolectric.buildActivity(SystemUserInfoActivity.class,
					new Intent().putExtra("userId", uid)).setup().get();
			// weiboUrl is set once the profile reply is handled, so it marks the load as done.
			waitUntil(() -> profile.weiboUrl != null);
			assertEquals("用户" + uid, ((TextView) profile.findViewById(R.id.user_item_name)).getText().toString());
			assertEquals("http://127.0.0.1/weibo/u/" + uid, profile.weiboUrl);
		}
	}

	@Test
	public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
		SystemUserInfoActivity profile = Robolectric.buildActivity(SystemUserInfoActivity.class,
				new Intent().putExtra("userId", "u-1001")).setup().get();
		ViewGroup rows = profile.findViewById(R.id.user_item_go_listview);
		waitUntil(() -> rows.getChildCount() == 15);
		// The real context is saved and restored, since the swapped one is what points requests at
		// the failing server.
		Context app = AppConfig.getContext();
		HttpServer down = failingServer();
		setStatic(AppConfig.class, "context", settings(url(down), false));
		swipeUp(profile.findViewById(R.id.user_item_scroll));
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		down.stop(0);
		setStatic(AppConfig.class, "context", app);
		// The page number stays at 1 after the failure, so the next swipe asks for page 2 again.
		assertEquals(1, profile.pageNumber);
	}

	@Test
	public void withoutWeiboUrlTheLinkShowsTheEmptyUrlMessage() {
		Intent intent = new Intent().putExtra("userId", "77");
		SystemUserInfoActivity profile = Robolectric.buildActivity(SystemUserInfoActivity.class, intent).setup().get();
		waitUntil(() -> profile.weiboUrl != null);
		// Cleared by hand after the load to reach the empty-URL branch.
		profile.weiboUrl = "";
		profile.findViewById(R.id.user_item_weibo).performClick();
		assertEquals(null, nextStarted(profile));
		assertEquals(profile.getString(R.string.lable_empty_weibo_url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownAvatarOpensTheMyTabOthersOpenTheirProfile() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		// Signs in through home; sign-in completes asynchronously, hence the wait.
		home.goLogin(1);
		waitUntil(() -> AppConfig.getUser().isLoggedIn());

		home.goUserInfo("someone-else", "3003");
		Intent other = nextStarted(home);
		assertEquals(SystemUserInfoActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("3003", other.getStringExtra("userId"));

		// Passing the signed-in user's own id makes home start itself on the My tab instead of a
		// profile.
		home.goUserInfo(AppConfig.getUser().getUserId(), "3003");
		Intent mine = nextStarted(home);
		assertEquals(SystemHomeActivity.class.getName(), mine.getComponent().getClassName());
		SystemHomeActivity myHome = Robolectric.buildActivity(SystemHomeActivity.class, mine).setup().get();
		assertEquals(true, ((RadioButton) myHome.findViewById(R.id.home_tab_my)).isChecked());
		assertEquals(View.VISIBLE, myHome.findViewById(R.id.home_layout_3).getVisibility());
		assertEquals(View.VISIBLE, myHome.findViewById(R.id.home_my_index).getVisibility());
	}
}
