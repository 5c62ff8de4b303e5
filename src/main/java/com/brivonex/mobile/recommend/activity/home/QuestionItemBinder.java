/*
 * Adds the new-answer badge and the tap handler to each question row. The badge layout shows only
 * when "newAnswerNum" is above zero. Its text comes from a format string filled with that count,
 * and the listener keeps the position so the question can be looked up in the panel's
 * questionItems.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.binder.PassThroughBinder;

final class QuestionItemBinder extends PassThroughBinder {
	final MyView panel;

	QuestionItemBinder(MyView panel) {
		this.panel = panel;
	}

	@Override
	public final void bindView(View view, Object data, int position) {
		DataMap map = (DataMap) data;

		int newAnwser = map.getInt("newAnswerNum");

		TextView qnew = (TextView) view.findViewById(R.id.q_new);
		View qr = view.findViewById(R.id.q_new_layout);
		qr.setVisibility(newAnwser > 0 ? View.VISIBLE : View.GONE);

		// The text is filled even when the badge is hidden, so a count of 0 is formatted as well.
		qnew.setText(this.panel.homeActivity.getResources().getString(
				R.string.label_list_newanswer_format,
				new Object[] { String.valueOf(newAnwser) }));

		// Shielded questions get no click listener, and a recycled row loses the one it held.
		if (!map.getBoolean("isShield"))
			view.setOnClickListener(new QuestionItemClickListener(
					this, position));
		else
			view.setOnClickListener(null);
	}
}
