/*
 * Stand-in for the Weibo SDK's main object (its class b), which can't be had here, nor can Weibo's
 * sign-in service: a(appKey, redirectUrl) gives the one SDK object and keeps the app key in b;
 * a(context, listener), the web authorisation, signs in at once and hands the listener a bundle of
 * its own making (uid, access_token, expires_in), as a sign-in page would.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class b {
	public static String b = "";
	public static String redirectUrl = "";
	private static b instance;

	public static synchronized b a(String appKey, String redirect) {
		if (instance == null) {
			instance = new b();
		}
		b = appKey;
		redirectUrl = redirect;
		return instance;
	}

	public void a(Context context, c listener) {
		Bundle values = new Bundle();
		values.putString("uid", "1000000001");
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "86400");
		listener.a(values);
	}
}
