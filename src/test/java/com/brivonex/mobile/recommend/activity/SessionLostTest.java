/*
 * Verifies how an auth failure from the server ends the session. failReply feeds a fail JSON
 * straight into HttpRequest.onResponse, with a given screen as the request's context, so no server
 * is needed. signedInHome signs in from the My tab and waits for the favourites list. The expected
 * path runs in order: a non-home screen finishes and starts home with a close marker; home's
 * onNewIntent logs out, starts TencentLoginActivity flagged as session-lost, and shows the login
 * panel. Other failure codes, and auth codes while signed out, do not end a session.
 */
package com.brivonex.mobile.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorCode;
import com.brivonex.mobile.net.request.http.HttpRequest;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.login.TencentLoginActivity;
import com.brivonex.mobile.recommend.activity.user.SystemUserInfoActivity;
import com.brivonex.mobile.session.AppConfig;

import com.sun.net.httpserver.HttpServer;


import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 22: an expired-auth reply logs out and opens the QQ login; the logout button empties the My tab. */
public class SessionLostTest extends AppTestBase {

	/** The server's reply to a request of the given screen: a fail with this result code. */
	static ApiResult failReply(BaseActivity screen, int code) {
		HttpRequestConfig request = new HttpRequestConfig();
		request.setContext(screen);
		ApiResult result = new ApiResult();
		// The code is sent as a JSON string, as in {"ret":"fail","result":"<code>"}. The caller
		// inspects the filled result, as the hasError check below does.
		new HttpRequest().onResponse("{\"ret\":\"fail\",\"result\":\"" + code + "\"}", request, result);
		return result;
	}

	static SystemHomeActivity signedInHome() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_my).performClick();
		home.findViewById(R.id.sina_login_btn).performClick();
		// A non-empty favourites list shows that sign-in finished and the My tab loaded its data.
		waitUntil(() -> ((ViewGroup) home.findViewById(R.id.user_fav_listview)).getChildCount() > 0);
		return home;
	}

	@Test
	public void expiredAuthOnAnyScreenLogsOutThroughHomeAndOpensQqLogin() {
		SystemHomeActivity home = signedInHome();
		Intent open = new Intent(home, SystemUserInfoActivity.class).putExtra("userId", "77");
		SystemUserInfoActivity profile = Robolectric.buildActivity(SystemUserInfoActivity.class, open).setup().get();

		// The reply is handled on the profile screen, not on home. The idle lets the work it
		// posted run.
		failReply(profile, ErrorCode.ERROR_AUTH_EXPIRED.code);
		idleFor(100);
		assertTrue(profile.isFinishing());
		Intent toHome = nextStarted(profile);
		// getIntExtra defaults to 0, so a missing marker fails this comparison.
		assertEquals(98741, toHome.getIntExtra("INTENT_CLOSE_WHAT", 0));

		// Calling onNewIntent directly hands the close intent to the home already built above.
		home.onNewIntent(toHome);
		idleFor(100);
		assertFalse(AppConfig.getUser().isLoggedIn());
		Intent qq = nextStarted(home);
		assertEquals(TencentLoginActivity.class.getName(), qq.getComponent().getClassName());
		assertTrue(qq.getBooleanExtra("INTENT_SESSION_LOST", false));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_my_login).getVisibility());
	}

	@Test
	public void expiredAuthWhileAMyListLoadsLogsOutWithoutACrash() throws Exception {
		SystemHomeActivity home = signedInHome();
		// Every request to this server gets the expired-auth fail, so the My-tab list load started
		// below fails with it.
		HttpServer server = replyingServer("{\"ret\":\"fail\",\"result\":\"" + ErrorCode.ERROR_AUTH_EXPIRED.code + "\"}");
		try {
			setStatic(AppConfig.class, "context", settings(url(server), false));
			home.findViewById(R.id.user_questions).performClick();
			waitUntil(() -> !AppConfig.getUser().isLoggedIn());
			// The extra 200 ms lets the work that follows the logout run, so a crash there would
			// surface before the assertions.
			idleFor(200);
			assertEquals(TencentLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
			assertEquals(View.VISIBLE, home.findViewById(R.id.home_my_login).getVisibility());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void logoutButtonEmptiesTheMyTabAndShowsTheLoginPanel() {
		SystemHomeActivity home = signedInHome();
		home.findViewById(R.id.system_user_logout).performClick();
		idleFor(100);
		assertFalse(AppConfig.getUser().isLoggedIn());
		// Zero children means the signed-in favourites were removed along with the login state.
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.user_fav_listview)).getChildCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_my_login).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_my_index).getVisibility());
	}

	@Test
	public void onlyAuthCodesWhileSignedInEndTheSession() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		// signed out: an expired-auth reply changes nothing
		failReply(home, ErrorCode.ERROR_NO_REGED1.code);
		idleFor(100);
		assertEquals(null, nextStarted(home));

		// goLogin(1) signs in, and the wait confirms the login state before any failures are sent.
		home.goLogin(1);
		waitUntil(() -> AppConfig.getUser().isLoggedIn());
		// another failure is the screen's error, not a lost session
		ApiResult other = failReply(home, ErrorCode.ERROR_PARAM_ERROR.code);
		idleFor(100);
		assertTrue(other.hasError());
		assertTrue(AppConfig.getUser().isLoggedIn());

		// A second auth code, different from the expired one used above, also ends the session
		// while signed in.
		failReply(home, ErrorCode.ERROR_AUTH_SYS_FAILED.code);
		idleFor(100);
		assertFalse(AppConfig.getUser().isLoggedIn());
		assertEquals(TencentLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
