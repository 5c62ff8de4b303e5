/*
 * Runs on the activity's handler once SsoLoginThread ends, calling ssoLoginSucess with the
 * listener's request code on success and ssoLoginError otherwise.
 */
package com.brivonex.mobile.base.activity;

final class SsoLoginCallback implements Runnable {

	final SsoLoginThread thread;
	final boolean success;

	SsoLoginCallback(final SsoLoginThread thread, final boolean success) {
		this.thread = thread;
		this.success = success;
	}

	@Override
	public final void run() {
		if (this.success) {
			this.thread.listener.activity
					.ssoLoginSucess(this.thread.listener.requestCode);
		} else {
			this.thread.listener.activity.ssoLoginError();
		}
	}
}
