/*
 * Starts the home activity from the held init activity and then finishes that init activity, so
 * back does not return to it.
 */
package com.brivonex.mobile.recommend.activity;

import android.content.Intent;

final class LaunchHomeRunnable implements Runnable {
	final SystemInitActivity activity;

	LaunchHomeRunnable(SystemInitActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Intent newIntent = new Intent(this.activity, SystemHomeActivity.class);
		this.activity.startActivity(newIntent);
		this.activity.finish();
	}
}
