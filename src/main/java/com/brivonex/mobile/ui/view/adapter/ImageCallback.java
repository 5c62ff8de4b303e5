/*
 * Keeps the tag of one image view bound by FieldMappingAdapter so that, when the cache finishes a
 * load, the drawable reaches whatever view still carries that tag.
 */
package com.brivonex.mobile.ui.view.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.brivonex.mobile.ui.view.cache.LoadCallback;

/**
 * 加载图片的回调
 */
final class ImageCallback implements LoadCallback {

	private String viewTag;
	private FieldMappingAdapter adapter;
	private int position;

	ImageCallback(FieldMappingAdapter adapter, String viewTag, int position) {
		this.adapter = adapter;
		this.viewTag = viewTag;
		this.position = position;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see com.brivonex.mobile.ui.view.cache.LoadCallback#onDrawableLoaded(android.graphics.drawable.Drawable,
	 *      java.lang.String, java.lang.String)
	 */
	public void onDrawableLoaded(Drawable drawable, String url, String fieldName) {
		// With no parent view set, or after the view was retagged for another row, the drawable is
		// dropped.
		if (this.adapter.listView != null) {
			View view = this.adapter.listView.findViewWithTag(viewTag);
			if (view != null) {

				this.adapter.loadImage((ImageView) view,drawable, fieldName, url);
			}
		}
	}
}
