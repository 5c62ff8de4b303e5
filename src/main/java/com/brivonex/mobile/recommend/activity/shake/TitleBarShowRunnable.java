/*
 * Posted by PanelShowListener 500 ms after the panel's slide-in ends; it makes the panel's title
 * bar visible again.
 */
package com.brivonex.mobile.recommend.activity.shake;

import android.view.View;

final class TitleBarShowRunnable implements Runnable {

	final PanelShowListener listener;

	TitleBarShowRunnable(PanelShowListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.panel.titleBar.setVisibility(View.VISIBLE);
	}
}
