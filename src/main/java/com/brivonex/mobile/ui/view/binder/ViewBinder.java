package com.brivonex.mobile.ui.view.binder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Contract for preparing a value from data, then binding it, or a loaded drawable, onto views.
 */
public interface ViewBinder {
	
	Object processData(Object data, List extSource, int postion,String name, View view);

	void bindView(View view, Object data, int position);
	
	void bindImage(ImageView view, Drawable drawable, String source, String value);
}
