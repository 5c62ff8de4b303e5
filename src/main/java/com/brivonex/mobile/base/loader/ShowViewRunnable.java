package com.brivonex.mobile.base.loader;

import android.app.Dialog;
import android.view.View;

import com.brivonex.mobile.ui.view.SimpleLoadingView;

/**
 * Posted by showView so the view is changed on the handler's thread. Dialog is tested before View,
 * a SimpleLoadingView enters its loading state, and any other View becomes visible.
 */
final class ShowViewRunnable implements Runnable {

	final ViewTaskManager owner;
	final Object view;

	ShowViewRunnable(final ViewTaskManager owner, final Object view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void run() {
		if (this.view instanceof Dialog) {
			((Dialog) this.view).show();
		} else if (this.view instanceof SimpleLoadingView) {
			((SimpleLoadingView) this.view).showLoading();
		} else if (this.view instanceof View) {
			((View) this.view).setVisibility(View.VISIBLE);
		}
	}
}
