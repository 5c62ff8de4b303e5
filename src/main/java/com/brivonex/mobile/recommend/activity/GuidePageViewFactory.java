/*
 * Supplies guide pages to a view binder: each index returns the matching prebuilt image view from
 * the guide activity's list, stretched to fill its slot.
 */
package com.brivonex.mobile.recommend.activity;

import android.view.View;
import android.widget.ImageView;

import com.brivonex.mobile.ui.view.binder.ViewFactory;

final class GuidePageViewFactory implements ViewFactory {

	final SystemGuideActivity activity;
	
	GuidePageViewFactory(SystemGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final View createView(Object data, int index,
			View reuseView) {
		// reuseView is never used, so an index always maps to the same prebuilt view.
		ImageView pageView = (ImageView)activity.guideViews.get(index);
		pageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return pageView;
	}

}
