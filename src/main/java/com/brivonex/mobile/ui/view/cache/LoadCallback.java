package com.brivonex.mobile.ui.view.cache;

import android.graphics.drawable.Drawable;

public interface LoadCallback {

	/**
	 * Runs on the thread that called loadImage; drawable is null when loading failed.
	 */
	void onDrawableLoaded(final Drawable drawable, String url, String tag);
}
