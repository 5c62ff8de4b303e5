/*
 * Shake-button click handler: a tap starts a shake like a physical one, except while a result is
 * shown.
 */
package com.brivonex.mobile.recommend.activity.shake;

import android.view.View;

final class ShakeClickListener implements View.OnClickListener {

	final ShakeActivity activity;

	ShakeClickListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!this.activity.resultShown) {
			activity.startShake();
		}
	}
}
