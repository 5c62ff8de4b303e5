/*
 * Touch listener for the guide screen that always returns false, so touches are never consumed and
 * still reach the view's own handling.
 */
package com.brivonex.mobile.recommend.activity;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener implements View.OnTouchListener {

	final SystemGuideActivity activity;
	
	GuideTouchListener(SystemGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
