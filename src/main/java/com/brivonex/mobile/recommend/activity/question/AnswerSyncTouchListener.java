/*
 * Toggles the activity's sync flag on a tap and tints weiboBackground to match. A press previews
 * the color of the state a release would switch to, and a cancel restores the current state's
 * color. A release flips sync and shows the matching toast text.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.view.MotionEvent;
import android.view.View;

import com.brivonex.mobile.recommend.R;

final class AnswerSyncTouchListener implements View.OnTouchListener {

	final QuestionAnswerActivity activity;

	AnswerSyncTouchListener(QuestionAnswerActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activity.weiboBackground.setColor(activity.sync? activity.unsyncColor : activity.getActivityColor());
			activity.weiboBackground.invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.weiboBackground.setColor(activity.sync? activity.getActivityColor() : activity.unsyncColor);
			activity.weiboBackground.invalidate();
			break;
		// The color is chosen before sync flips, so it is the new state's color: with sync false
		// it is getActivityColor(), and then sync becomes true.
		case MotionEvent.ACTION_UP:
			activity.weiboBackground.setColor(
					activity.sync? activity.unsyncColor : activity.getActivityColor());
			activity.weiboBackground.invalidate();
			activity.sync = !activity.sync;
			if (activity.sync) {
				activity.toastText.setText(R.string.lable_ask_sync_weibo);
			} else {
				activity.toastText.setText(R.string.lable_ask_sync_weibo_c);
			}
			activity.toast.show();
			break;
		}
		return true;
	}
}
