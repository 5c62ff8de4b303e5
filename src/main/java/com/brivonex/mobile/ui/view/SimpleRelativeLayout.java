/*
 * RelativeLayout that reports each size change to an optional PageSelectListener, passing the new
 * height through onPageSelected.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SimpleRelativeLayout extends RelativeLayout {

	private PageSelectListener sizeChangedListener;

	public SimpleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setSizeChangedListener(
			PageSelectListener sizeChangedListener) {
		this.sizeChangedListener = sizeChangedListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without a listener only RelativeLayout handles the change; with one, just the new height
		// is passed on and the width and old size are dropped.
		if (sizeChangedListener != null) {
			sizeChangedListener.onPageSelected(h);
		}
	}
}
