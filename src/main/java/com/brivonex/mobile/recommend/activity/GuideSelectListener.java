/*
 * Watches the guide gallery's selection and ends the guide through the activity's finishGuide,
 * both when the last page is selected and when the selection becomes empty.
 */
package com.brivonex.mobile.recommend.activity;

import android.view.View;
import android.widget.AdapterView;

final class GuideSelectListener implements AdapterView.OnItemSelectedListener {

	final SystemGuideActivity activity;
	
	GuideSelectListener(SystemGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// Reaching the last page ends the guide.
		if (position == activity.guideViews.size() - 1) {
			activity.finishGuide();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		activity.finishGuide();
	}
	
}
