package com.brivonex.mobile.ui.view.binder;

import android.view.View;

public interface ViewFactory {

	/**
	 * Builds the view for the given item and position; convertView is an earlier view to reuse, or null.
	 */
	View createView(Object item, int position, View convertView);
}
