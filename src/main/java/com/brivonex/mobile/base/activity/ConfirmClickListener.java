/*
 * Listener for the alert's OK button; it calls the activity's comfire hook, which BaseActivity
 * leaves empty for subclasses.
 */
package com.brivonex.mobile.base.activity;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ConfirmClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		this.activity.comfire();
	}
}
