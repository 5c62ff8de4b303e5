/*
 * Opens the signed-in user's home through the answer list's activity, but only when the clicked
 * answer's author is that user; other authors' icons do nothing.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.view.View;

import com.brivonex.mobile.session.AppConfig;

final class UserIconClickListener implements View.OnClickListener {

	final AnswerViewBinder parent;
	final String answerUserId;

	UserIconClickListener(AnswerViewBinder parent, String answerUserId){
		this.parent = parent;
		this.answerUserId = answerUserId;
	}

	@Override
	public void onClick(View v) {
		if(AppConfig.getUser().isSelf(answerUserId)){
			parent.activity.goMyHome();
		}
	}
}
