/*
 * A HandlerCompat that lets the owning BaseActivity react to its messages: each message first goes
 * through the base class handling, then to the activity's appendHandleMessage.
 */
package com.brivonex.mobile.base.activity;

import android.content.Context;
import android.os.Message;

import com.brivonex.mobile.base.handler.HandlerCompat;

final class ActivityHandler extends HandlerCompat {

	final BaseActivity activity;

	ActivityHandler(final BaseActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message) {
		super.handleMessage(message);
		this.activity.appendHandleMessage(message);
	}
}
