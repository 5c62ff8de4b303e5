/*
 * Checks SinaLoginActivity: its title, what Back does with and without INTENT_SESSION_LOST, and
 * the sign-in result. A successful reply to SinaLoginCallback keeps the account typed into the
 * screen as the user's Weibo name and returns INTENT_LOGIN. The callback is driven directly with a
 * built ApiResult, so no request is made.
 */
package com.brivonex.mobile.recommend.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemInitActivity;
import com.brivonex.mobile.session.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 27: the Sina account screen shows; Back returns, or goes to the start after a session loss. */
public class SinaLoginTest extends AppTestBase {

	static void back(Activity activity) {
		// Only a key-down is sent, and the tests show it is enough to close the screen.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showsAndBackReturnsOkOrGoesToTheStart() {
		SinaLoginActivity sina = Robolectric.buildActivity(SinaLoginActivity.class).setup().get();
		assertEquals("新浪微博", ((TextView) sina.findViewById(R.id.title_bar_text)).getText().toString());
		back(sina);
		assertTrue(sina.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sina).getResultCode());
		// A plain Back starts no other screen.
		assertEquals(null, nextStarted(sina));

		Intent lost = new Intent().putExtra("INTENT_SESSION_LOST", true);
		SinaLoginActivity again = Robolectric.buildActivity(SinaLoginActivity.class, lost).setup().get();
		back(again);
		assertTrue(again.isFinishing());
		// After a session loss, Back starts SystemInitActivity and carries the flag on.
		Intent start = nextStarted(again);
		assertEquals(SystemInitActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra("INTENT_SESSION_LOST", false));
	}

	@Test
	public void aSignInKeepsTheTypedAccountAndReturnsLoggedIn() {
		SinaLoginActivity sina = Robolectric.buildActivity(SinaLoginActivity.class).setup().get();
		((EditText) sina.findViewById(R.id.sina_login_account)).setText("weibo-me");
		// The reply holds wwId and sessionId but no name, so the Weibo name can only come from the
		// typed account field.
		DataMap info = new DataMap();
		info.putString("wwId", "w1");
		info.putString("sessionId", "s1");
		ApiResult reply = new ApiResult();
		reply.setData(info);
		// The callback is built over this activity and given the reply directly.
		new SinaLoginCallback(sina).onSuccess(reply, 0);
		assertEquals("weibo-me", AppConfig.getUser().getWeiboName());
		assertTrue(shadowOf(sina).getResultIntent().getBooleanExtra("INTENT_LOGIN", false));
	}
}
