/*
 * Hides the activity's maskToast view when run, and does nothing else.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.view.View;

/** 隐藏用户提示 */
final class MaskToastRunnable implements Runnable {

	final AskQuestionActivity activity;

	MaskToastRunnable(AskQuestionActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.maskToast.setVisibility(View.GONE);
	}
}
