/*
 * Touch listener on the shake button: it shows the figure's pressed image on finger down and
 * restores the normal image on finger up.
 */
package com.brivonex.mobile.recommend.activity.shake;

import android.view.MotionEvent;
import android.view.View;

import com.brivonex.mobile.recommend.R;

final class ShakeTouchListener implements View.OnTouchListener {

	final ShakeActivity activity;

	ShakeTouchListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activity.shakeFigure.setImageResource(R.drawable.shake_mask_normal_focus);
			break;
		case MotionEvent.ACTION_UP:
			activity.shakeFigure.setImageResource(R.drawable.shake_mask_normal);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the button's click listener still fires
		// and starts the shake.
		return false;
	}
}
