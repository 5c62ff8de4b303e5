/*
 * Adds the activity's floating first-letter TextView to the window as a translucent overlay that
 * takes neither touch nor focus. SelectCityActivity posts it to its Handler from onCreate and
 * removes the view again in onDestroy.
 */
package com.brivonex.mobile.recommend.activity.map;

import android.graphics.PixelFormat;
import android.view.WindowManager.LayoutParams;

final class FirstCharAttacher implements Runnable {

	final SelectCityActivity activity;

	FirstCharAttacher(SelectCityActivity a) {
		activity = a;
	}

	public final void run() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		activity.windowManager.addView(activity.firstCharView, lp);
	}
}
