package com.brivonex.mobile.recommend.activity.question;

import android.view.View;

final class AnswerActionsClickListener implements View.OnClickListener {

	final AnswerViewBinder parent;
	final int answerPosition;

	AnswerActionsClickListener(AnswerViewBinder parent, int answerPosition){
		this.parent = parent;
		this.answerPosition = answerPosition;
	}

	/**
	 * The stored position must still match activity.responseAnswers, so the list must not be reordered
	 * between bind and click.
	 */
	@Override
	public void onClick(View v) {
		//这里只有问题拥有者才可以点击答案的更多操作
		QuestionIndexActivity.openAnswerMenu(parent.activity, answerPosition);
	}
}
