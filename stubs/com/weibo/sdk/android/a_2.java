/*
 * Stand-in for the Weibo SDK's access token (its class a_2), which can't be had here: a token and
 * its lifetime in seconds from now; a() says whether the token is set and its expiry time lies in
 * the future.
 */
package com.weibo.sdk.android;

import android.text.TextUtils;

public class a_2 {
	private final String token;
	private long expiresTime;

	public a_2(String token, String expiresIn) {
		this.token = token;
		try {
			this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		} catch (NumberFormatException e) {
			this.expiresTime = 0;
		}
	}

	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresTime != 0
				&& System.currentTimeMillis() < expiresTime;
	}
}
