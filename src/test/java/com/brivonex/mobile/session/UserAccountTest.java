/*
 * Walks a UserAccount through login and logout. setState with only a userId leaves it signed out;
 * with both a userId and a sessionId it is signed in and its other fields can be read. logout
 * clears the session and is saved, so a fresh init reads the user as signed out while the nickname
 * stays.
 */
package com.brivonex.mobile.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Signed in takes a user id and a session id; logout drops both and is saved. */
public class UserAccountTest extends AppTestBase {

	@Test
	public void loginNeedsUserAndSessionAndLogoutEndsIt() throws Exception {
		AppConfig.init(RuntimeEnvironment.getApplication());
		UserAccount user = AppConfig.getUser();
		assertFalse(user.isLoggedIn());

		DataMap half = new DataMap();
		half.put("userId", "u1");
		user.setState(half);
		assertFalse(user.isLoggedIn());

		DataMap info = new DataMap();
		info.put("userId", "u1");
		info.put("sessionId", "s1");
		info.put("nickname", "小王");
		info.put("userPhotoURL", "http://127.0.0.1/a.png");
		info.put("weiboType", "SINA");
		user.setState(info);
		assertTrue(user.isLoggedIn());
		assertTrue(user.isSelf("u1"));
		assertFalse(user.isSelf("u2"));
		assertEquals("小王", user.getNickname());
		assertEquals("http://127.0.0.1/a.png", user.getAvatarUrl());
		assertTrue(user.isSina());
		// the default city until one is picked
		assertEquals("北京", user.getCity());

		user.logout();
		assertFalse(user.isLoggedIn());
		assertFalse(user.isSelf("u1"));
		assertEquals("", user.getSessionId());
		// Clearing the filter static makes init rebuild from what was saved.
		setStatic(AppConfig.class, "filter", null);
		AppConfig.init(RuntimeEnvironment.getApplication());
		assertFalse(AppConfig.getUser().isLoggedIn());
		assertEquals("小王", AppConfig.getUser().getNickname());
	}
}
