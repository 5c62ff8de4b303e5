/*
 * Declares binder hooks: process a field's value for an item at a position, bind data to a view,
 * and apply a drawable to an ImageView.
 */
package com.brivonex.mobile.ui.view.binder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public interface ViewBinder {
	
	Object processData(Object data, List items, int position,String fieldName, View view);

	void bindView(View view, Object data, int position);
	
	void bindImage(ImageView view, Drawable drawable, String url, String fieldName);
}
