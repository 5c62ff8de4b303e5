/*
 * Opens QuestionIndexActivity for the question id captured when the row was bound.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.content.Intent;
import android.view.View;

final class QuestionItemClickListener implements View.OnClickListener {

	final QuestionListViewBinder parent;
	final String questionId;

	QuestionItemClickListener(QuestionListViewBinder parent, String questionId){
		this.parent = parent;
		this.questionId = questionId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(parent.activity, QuestionIndexActivity.class);
		intent.putExtra("questionId", this.questionId);
		// A negative request code makes this behave like startActivity, so no result comes back.
		parent.activity.startActivityForResult(intent, -1);
	}
}
