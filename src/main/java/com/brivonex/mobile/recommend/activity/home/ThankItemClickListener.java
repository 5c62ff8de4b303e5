/*
 * On a tap, reads the entry at the bound position from the panel's answerItems. It then has MyView
 * mark the answer read against the tapped view, and opens the question screen for result with code
 * 123, using the entry's "questionId".
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.activity.question.QuestionIndexActivity;

/**
 * Marks the entry read, then opens its question, using answerItems at the given position.
 */
final class ThankItemClickListener implements View.OnClickListener {
	final ThankItemBinder binder;
	final int position;

	ThankItemClickListener(ThankItemBinder binder, int position) {
		this.binder = binder;
		this.position = position;
	}

	public final void onClick(View view) {
		try {
			DataMap data = (DataMap) this.binder.panel.answerItems
					.get(position);
			MyView.markAnswerRead(this.binder.panel, view,
					data);
			String questionId = data.getString("questionId");

			Intent newIntent = new Intent(
					this.binder.panel.homeActivity,
					QuestionIndexActivity.class);
			newIntent.putExtra("questionId", questionId);
			this.binder.panel.homeActivity
					.startActivityForResult(newIntent, 123);
		} catch (Exception e) {
			// Any failure, such as a stale position past the end of answerItems, is printed and
			// nothing opens.
			e.printStackTrace();
		}
	}
}
