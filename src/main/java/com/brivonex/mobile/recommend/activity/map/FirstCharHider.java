/*
 * Hides the floating first-letter view when it is on screen; SelectCityActivity keeps one instance
 * in hideFirstChar.
 */
package com.brivonex.mobile.recommend.activity.map;

import android.view.View;

final class FirstCharHider implements Runnable {

	final SelectCityActivity activity;

	FirstCharHider(SelectCityActivity a) {
		activity = a;
	}

	public final void run() {
		if (activity.firstCharView.isShown()) {
			activity.firstCharView.setVisibility(View.INVISIBLE);
		}
	}
}
