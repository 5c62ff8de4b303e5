/*
 * Shows how many of 75 characters remain in the watched text, rewriting sizeText on every change.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.text.Editable;
import android.text.TextWatcher;

/** 字数统计监听 */
final class CharCountWatcher implements TextWatcher {

	final AskQuestionActivity activity;

	CharCountWatcher(AskQuestionActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The count can go negative: 80 characters shows "-5".
		int length = 75 - s.length();
		activity.sizeText.setText(String.valueOf(length));
	}
}
