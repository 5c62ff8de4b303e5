package com.brivonex.mobile.recommend.activity.question;

import com.brivonex.mobile.ui.view.PageSelectListener;

/** 自动提交 */
final class ScrollPositionListener implements PageSelectListener {

	final QuestionAnswerActivity activity;

	ScrollPositionListener(QuestionAnswerActivity activity){
		this.activity = activity;
	}

	private int previousValue;

	private int targetValue;

	@Override
	public void onPageSelected(int value) {
		// The first selected value becomes the target, and selecting it again (the keyboard gone)
		// closes the editor with the draft unless already submitted. A first value of 0 leaves the target at 0.
		if (value == targetValue && !activity.submitted) {
			QuestionAnswerActivity.cancelAnswer(activity);
		}
		if(previousValue == 0 && targetValue == 0){
			targetValue = value;
		}
		previousValue = value;
	}
}
