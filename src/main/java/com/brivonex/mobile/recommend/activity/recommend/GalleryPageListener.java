/*
 * Keeps the gallery's page counter in step with the selected item by writing it into the
 * activity's indexView.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.view.View;
import android.widget.AdapterView;

final class GalleryPageListener implements AdapterView.OnItemSelectedListener {
	
	final RecommendImageGalleryActivity activity;
	
	GalleryPageListener(RecommendImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position is zero-based, so selecting position 0 of 5 shows "1/5".
		activity.indexView.setText((position + 1) + "/" + activity.totalCount);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
