/*
 * Listener for the panel's slide-in animation, set by ShakeResultPanel.show. When the animation
 * ends, it posts a TitleBarShowRunnable so the title bar appears 500 ms after the panel settles.
 */
package com.brivonex.mobile.recommend.activity.shake;

import android.view.animation.Animation;

final class PanelShowListener implements Animation.AnimationListener {

	final ShakeResultPanel panel;

	PanelShowListener(ShakeResultPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.panel.titleBar.postDelayed(new TitleBarShowRunnable(this), 500);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
