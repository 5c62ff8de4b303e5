/*
 * Calls goMyHome only when the activity's userId belongs to the signed-in user; for any other user
 * the click does nothing.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.view.View;

import com.brivonex.mobile.session.AppConfig;

final class MyHomeClickListener implements View.OnClickListener {

	final QuestionIndexActivity activity;

	MyHomeClickListener(QuestionIndexActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(AppConfig.getUser().isSelf(activity.userId)){
			activity.goMyHome();
		}
	}
}
