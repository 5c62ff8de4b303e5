/*
 * Cache callback that, once an image finishes loading, passes it to RecommendViews.applyDrawable
 * with the view and placeholder it was built with.
 */
package com.brivonex.mobile.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.brivonex.mobile.ui.view.cache.LoadCallback;

final class ViewDrawableCallback implements LoadCallback {
	
	final View targetView;

	final int cornerRadius; // always 0
	
	/**
	 * Placeholder code passed on to applyDrawable, including its special values -1, -2 and 0.
	 */
	final int placeholderResId;

	ViewDrawableCallback(View view, int placeholderResId) {
		targetView = view;
		cornerRadius = 0;
		this.placeholderResId = placeholderResId;
	}

	@Override
	public final void onDrawableLoaded(Drawable drawable, String url,
			String tag) {
		RecommendViews.applyDrawable(targetView, drawable, cornerRadius, placeholderResId);
	}
}
