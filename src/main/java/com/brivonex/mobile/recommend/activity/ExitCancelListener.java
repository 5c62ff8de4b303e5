/*
 * Negative button of the home screen's exit dialog; it does nothing, so the dialog simply closes.
 */
package com.brivonex.mobile.recommend.activity;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {

	final SystemHomeActivity activity;
	
	ExitCancelListener(SystemHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
