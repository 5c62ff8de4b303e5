/*
 * Opens the image gallery for one tapped thumbnail, identified by the index and type that the
 * constructor fixes for each listener.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.content.Intent;
import android.view.View;

final class ImageThumbClickListener implements View.OnClickListener {
	
	final RecommendImageActivity activity;
	final int index;
	final int type;
	
	ImageThumbClickListener(RecommendImageActivity activity, int index, int type) {
		this.activity = activity;
		this.index = index;
		this.type = type;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, RecommendImageGalleryActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("type", type);
		// The full stored response goes along, so the gallery gets every list rather than just the
		// tapped image.
		intent.putExtra("datas", activity.responseData);
		activity.startActivityForResult(intent, 123456);
	}
}
