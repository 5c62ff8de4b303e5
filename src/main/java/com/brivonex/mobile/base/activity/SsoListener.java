/*
 * Receives the SSO login's callbacks for one goLogin call. The no-argument a() goes straight to
 * ssoLoginError. a(Bundle) reads uid, access_token and expires_in. If a() on an a_2 built from the
 * token and expiry returns true, the activity gets ssoLoginLoading and SsoLoginThread starts;
 * otherwise ssoLoginError is called.
 */
package com.brivonex.mobile.base.activity;

import android.os.Bundle;

import com.weibo.sdk.android.a_2;

final class SsoListener implements com.weibo.sdk.android.c {

	final BaseActivity activity;
	final int requestCode;

	SsoListener(final BaseActivity activity, final int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void a() {
		this.activity.ssoLoginError();
	}

	@Override
	public final void a(final Bundle bundle) {
		final String uid = bundle.getString("uid");
		final String accessToken = bundle.getString("access_token");
		final String expiresIn = bundle.getString("expires_in");
		if (new a_2(accessToken, expiresIn).a()) {
			this.activity.ssoLoginLoading();
			new SsoLoginThread(this, uid, accessToken, expiresIn).start();
		} else {
			this.activity.ssoLoginError();
		}
	}
}
