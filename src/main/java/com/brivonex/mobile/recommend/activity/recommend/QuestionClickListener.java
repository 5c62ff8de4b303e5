/*
 * Opens the question screen for one question id when a question row is tapped.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.question.QuestionIndexActivity;

final class QuestionClickListener implements View.OnClickListener {

    QuestionClickListener(QuestionItemRenderer renderer, String qid) {
        this.qid = qid;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(renderer.activity, QuestionIndexActivity.class);
        intent.putExtra("questionId", qid);
        // Request code -1 asks for no result, so nothing comes back to onActivityResult.
        renderer.activity.startActivityForResult(intent, -1);
    }

    private final String qid;
    private final QuestionItemRenderer renderer;
}
