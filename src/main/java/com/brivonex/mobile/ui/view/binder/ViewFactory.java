package com.brivonex.mobile.ui.view.binder;

import android.view.View;

public interface ViewFactory {

	/**
	 * Builds the view for the given tag and position within parent.
	 */
	View createView(Object tag, int position, View parent);
}
