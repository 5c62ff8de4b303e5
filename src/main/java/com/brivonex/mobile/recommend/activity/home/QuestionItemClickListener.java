/*
 * On a tap, reads the question at the bound position from the panel's questionItems. It then has
 * MyView mark that question read against the tapped view, and starts the question screen for
 * result with code 123, carrying the entry's "questionId".
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.activity.question.QuestionIndexActivity;

/**
 * Marks the question read, then opens it, using the entry at the given position in questionItems.
 */
final class QuestionItemClickListener implements View.OnClickListener {
	final QuestionItemBinder binder;
	final int position;

	QuestionItemClickListener(QuestionItemBinder binder, int position) {
		this.binder = binder;
		this.position = position;
	}

	public final void onClick(View view) {
		try {
			DataMap data = (DataMap) this.binder.panel.questionItems
					.get(position);
			// The read mark is applied before the screen starts. If marking throws, nothing opens.
			MyView.markQuestionRead(this.binder.panel, view,
					data);
			String questionId = data.getString("questionId");

			Intent newIntent = new Intent(
					this.binder.panel.homeActivity,
					QuestionIndexActivity.class);
			newIntent.putExtra("questionId", questionId);
			this.binder.panel.homeActivity
					.startActivityForResult(newIntent, 123);
		} catch (Exception e) {
			// Any failure, including an index past the end of questionItems, is only printed.
			e.printStackTrace();
		}
	}
}
