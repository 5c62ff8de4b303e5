/*
 * Positive button of the home screen's exit dialog; a click hands off to the activity's exitApp,
 * which finishes it.
 */
package com.brivonex.mobile.recommend.activity;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final SystemHomeActivity activity;
	
	ExitConfirmListener(SystemHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.exitApp();
	}

}
