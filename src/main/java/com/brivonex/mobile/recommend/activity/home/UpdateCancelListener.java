/*
 * Handles the cancel button of the optional update dialog, and the empty body leaves dismissal to
 * the dialog.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {

	final AppUpdateChecker updater;
	
	UpdateCancelListener(AppUpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
