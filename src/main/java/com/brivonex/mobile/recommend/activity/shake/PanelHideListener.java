/*
 * Listener for the panel's slide-out animation, set by ShakeResultPanel.hide. The title bar goes
 * invisible when the animation starts, and the whole panel goes GONE when it ends.
 */
package com.brivonex.mobile.recommend.activity.shake;

import android.view.View;
import android.view.animation.Animation;

final class PanelHideListener implements Animation.AnimationListener {

	final ShakeResultPanel panel;

	PanelHideListener(ShakeResultPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.panel.rootView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.panel.titleBar.setVisibility(View.INVISIBLE);
	}
}
