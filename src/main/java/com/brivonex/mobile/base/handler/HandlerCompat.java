package com.brivonex.mobile.base.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The activities' handler. It keeps the screen's Context for the requests it runs, and hands a
 * finished TaskThread's outcome to its LoadingHost on the main thread.
 */
public class HandlerCompat extends Handler {

	private Context context;

	public HandlerCompat(final Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	public final Context getContext() {
		return this.context;
	}

	/**
	 * Called when the activity is destroyed: pending messages are dropped and later task results
	 * are no longer reported.
	 */
	public final void release() {
		this.context = null;
		removeCallbacksAndMessages(null);
	}

	@Override
	public void handleMessage(final Message msg) {
		if (this.context != null && msg.obj instanceof TaskThread) {
			((TaskThread) msg.obj).report();
		}
	}
}
