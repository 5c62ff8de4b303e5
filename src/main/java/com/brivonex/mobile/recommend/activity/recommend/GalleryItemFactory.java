/*
 * Builds the page views for the image gallery of RecommendImageGalleryActivity, reusing a view
 * when one is handed back. Each item is a DataMap whose "mpic" string is loaded into a zoomable
 * TouchImageView.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.view.View;
import android.widget.LinearLayout;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.TouchImageView;
import com.brivonex.mobile.ui.view.binder.ViewFactory;

final class GalleryItemFactory implements ViewFactory {
	final RecommendImageGalleryActivity activity;
	
	GalleryItemFactory(RecommendImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final View createView(Object data, int position, View oldView) {
		DataMap map = (DataMap) data;
		TouchImageView imageView;
		if(oldView == null) {
			imageView = new TouchImageView(activity);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Only newly created views join the activity's loadedViews list, so each
			// TouchImageView is added once and reused views are not added again.
			activity.loadedViews.add(imageView);
		} else {
			imageView = (TouchImageView)oldView;
			RecommendViews.recycleImage(imageView);
		}
		RecommendViews.loadImageInto(imageView, map.getString("mpic"), -1);
		return imageView;
	}
}
