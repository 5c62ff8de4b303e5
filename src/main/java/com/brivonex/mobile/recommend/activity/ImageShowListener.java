/*
 * Callback for an image load that hands the loaded drawable to ImageShowActivity for display and
 * ignores the url and source values it also receives.
 */
package com.brivonex.mobile.recommend.activity;

import android.graphics.drawable.Drawable;

import com.brivonex.mobile.ui.view.cache.LoadCallback;

final class ImageShowListener implements LoadCallback {

	final ImageShowActivity activity;
	
	ImageShowListener(ImageShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url, String from) {
		activity.showImage(drawable);
	}
	
}
