/*
 * Toggles syncWeibo on a tap, with color feedback on weiboBackground. A press shows the color of
 * the state a release would select, and a cancel restores the current state's color. A release
 * flips syncWeibo and shows a mask toast naming the new state.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.view.MotionEvent;
import android.view.View;

import com.brivonex.mobile.recommend.R;

/** 同步微博选择器 */
final class AskWeiboTouchListener implements View.OnTouchListener {

	final AskQuestionActivity activity;

	AskWeiboTouchListener(AskQuestionActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activity.weiboBackground.setColor(activity.syncWeibo ? AskQuestionActivity.getUnsyncColor(activity) : activity.getActivityColor());
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.weiboBackground.setColor(activity.syncWeibo ? activity.getActivityColor() : AskQuestionActivity.getUnsyncColor(activity));
			break;
		case MotionEvent.ACTION_UP:
			activity.weiboBackground.setColor(activity.syncWeibo ? AskQuestionActivity.getUnsyncColor(activity) : activity.getActivityColor());
			activity.syncWeibo = !activity.syncWeibo;
			if(activity.syncWeibo)
				AskQuestionActivity.showMaskToast(activity, R.string.lable_ask_sync_weibo);
			else
				AskQuestionActivity.showMaskToast(activity, R.string.lable_ask_sync_weibo_c);
			break;
		// Other actions, such as moves, return at once and skip the invalidate below, but the
		// event is still consumed.
		default:
			return true;
		}
		activity.weiboBackground.invalidate();
		return true;
	}
}
