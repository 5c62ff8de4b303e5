/*
 * Stand-in for the Weibo SDK's auth listener (its interface c), which can't be had here:
 * a() is told the sign-in was cancelled or failed, a(Bundle) that it succeeded, with the
 * bundle holding uid, access_token and expires_in (seconds).
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface c {
	void a();

	void a(Bundle values);
}
