/*
 * Exercises TencentLoginActivity, which loads the QQ auth page in a WebView and signs in from the
 * JSON a page script hands to the object registered as the "handler" interface. callbackPage plays
 * the web side in order: the client sees the callback URL start and finish, then show receives the
 * JSON. Text handed over after only the auth page has loaded does not sign in. The tests check the
 * result intent, the user kept in AppConfig, toasts, the loader text shown for bad replies, and
 * where Back or a lost session sends the user.
 */
package com.brivonex.mobile.recommend.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.activity.SystemInitActivity;
import com.brivonex.mobile.session.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 21: QQ login in a web page whose callback hands its JSON to the "handler" interface. */
public class QqLoginTest extends AppTestBase {

	/**
	 * A complete reply has ret ok and a data object with userId, sessionId and nickname; the other
	 * tests drop fields from this shape.
	 */
	static final String REPLY = "{\"ret\":\"ok\",\"data\":{\"userId\":\"q1\",\"sessionId\":\"qs1\",\"nickname\":\"QQ用户\"}}";

	/** The web view reaches the callback page, whose script hands its text to the interface. */
	static void callbackPage(TencentLoginActivity login, String json) {
		WebView web = login.findViewById(R.id.qq_login_webview);
		// Robolectric keeps the client the activity installed, so the test calls its callbacks by
		// hand as a page load would.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The configured callback address with a query appended.
		String url = login.getString(R.string.system_url_qq_callback) + "?code=1";
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		((TencentLoginActivity) shadowOf(web).getJavascriptInterface("handler")).show(json);
	}

	@Test
	public void callbackJsonSignsInAndClosesWithLogin() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_my).performClick();
		// goWapLogin is called directly. The intent it starts is fed to a freshly built login
		// activity, as Android would launch it.
		home.goWapLogin(45362);
		Intent open = nextStarted(home);
		TencentLoginActivity login = Robolectric.buildActivity(TencentLoginActivity.class, open).setup().get();
		WebView web = login.findViewById(R.id.qq_login_webview);
		// On create, the web view loads the auth URL.
		assertEquals(login.getString(R.string.system_url_qq_auth), shadowOf(web).getLastLoadedUrl());

		callbackPage(login, REPLY);
		// A complete reply finishes the screen with RESULT_OK and INTENT_LOGIN true, and stores
		// the user as logged in.
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("INTENT_LOGIN", false));
		assertEquals("q1", AppConfig.getUser().getUserId());
		assertTrue(AppConfig.getUser().isLoggedIn());

		// Robolectric does not route results between separately built activities, so the result is
		// handed to home by hand. After a short idle, the My tab shows the profile.
		shadowOf(home).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idleFor(100);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_my_index).getVisibility());
	}

	@Test
	public void callbackWithoutSessionIdSignsInWithAMadeOne() {
		TencentLoginActivity login = Robolectric.buildActivity(TencentLoginActivity.class).setup().get();
		// A reply with neither sessionId nor ret still signs in, as qq-777.
		callbackPage(login, "{\"data\":{\"userId\":\"qq-777\",\"nickname\":\"阿强\"}}");
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("INTENT_LOGIN", false));
		assertEquals("qq-777", AppConfig.getUser().getUserId());
		assertTrue(AppConfig.getUser().isLoggedIn());
	}

	@Test
	public void reloginOpensHomeAndLoginPageTextOrMissingUserIsNotASignIn() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.sendEmptyMessage(98741); // the session was lost
		idleFor(100);
		// After idling, home has started a relogin intent, which builds the login screen below.
		Intent relogin = nextStarted(home);
		TencentLoginActivity login = Robolectric.buildActivity(TencentLoginActivity.class, relogin).setup().get();
		// the login page itself: its HTML is handed over too, and is not a sign-in
		WebView web = login.findViewById(R.id.qq_login_webview);
		// Only the auth page finishes here and no callback page starts, so the complete reply
		// passed to show next must not sign in.
		shadowOf(web).getWebViewClient().onPageFinished(web, login.getString(R.string.system_url_qq_auth));
		login.show(REPLY);
		assertFalse(AppConfig.getUser().isLoggedIn());

		// A callback reply without a userId is refused with the error toast.
		callbackPage(login, "{\"ret\":\"ok\",\"data\":{\"sessionId\":\"qs1\"}}");
		assertFalse(AppConfig.getUser().isLoggedIn());
		assertEquals(login.getString(R.string.error_sina_login), ShadowToast.getTextOfLatestToast());

		// On a relogin, a complete reply starts home itself before finishing, instead of only
		// returning a result.
		callbackPage(login, REPLY);
		assertEquals(SystemHomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aReplyWithoutDataOrUserSaysSoInPlaceOfTheLoader() throws Exception {
		TencentLoginActivity login = Robolectric.buildActivity(TencentLoginActivity.class).setup().get();
		WebView web = login.findViewById(R.id.qq_login_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, login.getString(R.string.system_url_qq_auth));
		String url = login.getString(R.string.system_url_qq_callback) + "?code=1";
		// Two failing shapes: ret fail with no data, and data without a userId.
		String[] replies = { "{\"ret\":\"fail\"}", "{\"data\":{\"sessionId\":\"qs1\"}}" };
		for (int i = 0; i < replies.length; i++) {
			client.onPageStarted(web, url, null);
			client.onPageFinished(web, url);
			String reply = replies[i];
			// the page's script calls the interface on the bridge's own thread
			Thread bridge = new Thread(() -> login.show(reply));
			bridge.start();
			// join waits for show to return; any UI work it posted to the main looper then runs
			// during idleFor.
			bridge.join();
			idleFor(100);
			// Each bad reply adds one toast, so the count is i + 1 after reply i, counting from
			// zero.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			// The loader view is reused to show the error text in place of the page.
			assertEquals(View.VISIBLE, login.loaderView.getVisibility());
			assertEquals(login.getString(R.string.error_sina_login),
					((TextView) login.loaderView.findViewById(R.id.system_loading_message)).getText().toString());
		}
		assertFalse(AppConfig.getUser().isLoggedIn());
	}

	@Test
	public void backReturnsOrGoesToTheStartAfterASessionLoss() {
		TencentLoginActivity login = Robolectric.buildActivity(TencentLoginActivity.class).setup().get();
		// Back on a plain login finishes with RESULT_OK.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		// With INTENT_SESSION_LOST, the title bar's back button starts SystemInitActivity and
		// passes the flag on.
		Intent relogin = new Intent().putExtra("INTENT_SESSION_LOST", true);
		TencentLoginActivity lost = Robolectric.buildActivity(TencentLoginActivity.class, relogin).setup().get();
		lost.findViewById(R.id.system_btn_back).performClick();
		Intent start = nextStarted(lost);
		assertEquals(SystemInitActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra("INTENT_SESSION_LOST", false));
	}
}
