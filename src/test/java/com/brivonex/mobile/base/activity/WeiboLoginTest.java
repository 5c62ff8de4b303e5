/*
 * Drives Weibo sign-in from the home screen's "my" tab under Robolectric. A Weibo client is
 * registered so SsoHandler binds its remote SSO service and opens the SSO page, and each test
 * hands that page's result back to the activity as if Weibo had answered. A good answer must leave
 * AppConfig's user signed in, shown on the profile and read back after a fresh init. Each bad
 * answer must leave the login panel showing the login error text. The last test checks that asking
 * a question from a place screen ends on the ask screen with a signed-in user.
 */
package com.brivonex.mobile.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.activity.question.AskQuestionActivity;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;
import com.brivonex.mobile.session.AppConfig;
import com.sso.remote.RemoteSsoStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 20: Weibo login through goLogin, SsoHandler, SsoListener and the token exchange. */
public class WeiboLoginTest extends AppTestBase {

	/** Installs a Weibo client whose remote SSO service names its SSO page. */
	static void installWeiboClient() {
		// The service is registered under the action SsoHandler resolves, so bindRemoteSso finds
		// it and login does not fall back to web authorisation.
		ComponentName service = new ComponentName("com.sina.weibo", "com.sina.weibo.RemoteSSOService");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForService(service, new IntentFilter("com.sina.weibo.remotessoservice"));
		// Binding that component hands the app this stub, whose two names become the package and
		// class of the intent tryAuthorize starts.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, new RemoteSsoStub() {
			public String getPackageName() {
				return "com.sina.weibo";
			}

			public String getActivityName() {
				return "com.sina.weibo.SSOActivity";
			}
		});
	}

	/**
	 * Reads the message line inside the home login loader, where a failed sign-in shows its error
	 * text.
	 */
	static String loginText(SystemHomeActivity home) {
		return ((TextView) home.findViewById(R.id.home_login_loader).findViewById(R.id.system_loading_message)).getText().toString();
	}

	/**
	 * Builds an SSO page answer with a uid, a fixed access token and an expires_in; an expires_in
	 * of "0" is the expired-token case in the failure test.
	 */
	static Intent authorised(String uid, String expiresIn) {
		return new Intent().putExtra("uid", uid).putExtra("access_token", "token1").putExtra("expires_in", expiresIn);
	}

	@Test
	public void weiboSsoSignsInSavesTheUserAndShowsTheProfile() throws Exception {
		installWeiboClient();
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_my).performClick();
		home.findViewById(R.id.sina_login_btn).performClick();
		idleFor(100);
		// The started intent must name the stub's activity and carry the app key from resources,
		// as tryAuthorize puts it.
		Intent ssoPage = nextStarted(home);
		assertEquals("com.sina.weibo.SSOActivity", ssoPage.getComponent().getClassName());
		assertEquals(home.getString(R.string.system_url_app_key), ssoPage.getStringExtra("appKey"));

		// receiveResult replays the answer under the request code of the intent that was started,
		// so it is taken as the SSO page's result; the sign-in completes later, hence waitUntil.
		shadowOf(home).receiveResult(ssoPage, Activity.RESULT_OK, authorised("2001", "3600"));
		waitUntil(() -> AppConfig.getUser().isLoggedIn());
		idleFor(100);
		assertEquals("2001", AppConfig.getUser().getUserId());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_my_index).getVisibility());
		assertEquals(AppConfig.getUser().getNickname(),
				((TextView) home.findViewById(R.id.my_item_name)).getText().toString());

		// saved: a fresh process reads the same user back
		setStatic(AppConfig.class, "filter", null);
		AppConfig.init(home);
		assertEquals("2001", AppConfig.getUser().getUserId());
		assertTrue(AppConfig.getUser().isLoggedIn());
	}

	@Test
	public void refusedCancelledOrUnusableAuthorisationShowsTheLoginError() {
		installWeiboClient();
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.findViewById(R.id.home_tab_my).performClick();
		String error = home.getString(R.string.sso_sina_login_error);
		// The four answers are a cancelled page with no data, an error extra, a zero lifetime and
		// a reply without uid; each must end in the same error text.
		Intent[] answers = {
				null, // cancelled
				new Intent().putExtra("error", "access_denied"), // refused
				authorised("2001", "0"), // expired token
				new Intent().putExtra("access_token", "t").putExtra("expires_in", "60"), // no uid: server refuses
		};
		for (Intent answer : answers) {
			home.findViewById(R.id.sina_login_btn).performClick();
			idleFor(100);
			// A null answer goes back as RESULT_CANCELED and every other as RESULT_OK, so the
			// cancelled case fails on the result code and the refused one on its error extra.
			shadowOf(home).receiveResult(nextStarted(home), answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
			// The message is set back to empty at the end of each round, so this wait only passes
			// once the current answer has produced the error again.
			waitUntil(() -> error.equals(loginText(home)));
			assertFalse(AppConfig.getUser().isLoggedIn());
			assertEquals(View.VISIBLE, home.findViewById(R.id.home_my_login).getVisibility());
			((TextView) home.findViewById(R.id.home_login_loader).findViewById(R.id.system_loading_message)).setText("");
		}
	}

	@Test
	public void askingScreenGoesOnAfterLogin() {
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), RecommendItemActivity.class).putExtra("poiId", "p1");
		// The place screen gets a poiId extra, and idleFor gives it time to load before the ask
		// button is pressed.
		RecommendItemActivity place = Robolectric.buildActivity(RecommendItemActivity.class, detail).setup().get();
		idleFor(300);
		place.findViewById(R.id.recommend_ask).performClick();
		// Waits for any started activity, then requires a signed-in user and the ask screen as
		// that activity, so the question flow continues after sign-in rather than stopping there.
		waitUntil(() -> shadowOf(place).peekNextStartedActivity() != null);
		assertTrue(AppConfig.getUser().isLoggedIn());
		assertEquals(AskQuestionActivity.class.getName(), nextStarted(place).getComponent().getClassName());
	}
}
