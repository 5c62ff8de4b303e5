/*
 * Handles a choice from an answer's action menu for the answer at activity.selectedIndex in
 * responseAnswers. Each action first updates the answer's DataMap, then calls the activity to send
 * the change, then passes the map to QuestionIndexActivity.applyAnswerMenu. An action that has
 * already been taken does nothing, and every id returns false.
 */
package com.brivonex.mobile.recommend.activity.question;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.ui.view.ItemSelectListener;

/** 回答操作菜单 */
final class AnswerActionListener implements ItemSelectListener {

	final QuestionIndexActivity activity;

	AnswerActionListener(QuestionIndexActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemSelected(int index, int id) {
		final DataMap answer = (DataMap) activity.responseAnswers.get(activity.selectedIndex);
		final String answerId = answer.getString("answerId");
		String check = answer.getString("isUsefull");
		boolean isThanked = answer.getBoolean("isThanked");
		if(id == 0){
			if(!"Y".equals(check) && !"N".equals(check)){
				answer.putString("isUsefull", "Y");
				activity.markAnswerUseful(answerId, "Y");
				QuestionIndexActivity.applyAnswerMenu(activity, answer);
			}
		}else if(id == 1){
			// Once isUsefull holds "Y" or "N", id 1 no longer rates the answer "N" and thanks it
			// instead, if it has not been thanked yet.
			if(!("Y".equals(check) || "N".equals(check))){
				answer.putString("isUsefull", "N");
				activity.markAnswerUseful(answerId, "N");
				QuestionIndexActivity.applyAnswerMenu(activity, answer);
			}else if(!isThanked){
				answer.putBoolean("isThanked", true);
				activity.thankAnswer(answerId);
				QuestionIndexActivity.applyAnswerMenu(activity, answer);
			}
		}else if(id == 2){
			if(!isThanked){
				answer.putBoolean("isThanked", true);
				activity.thankAnswer(answerId);
				QuestionIndexActivity.applyAnswerMenu(activity, answer);
			}
		}
		return false;
	}
}
