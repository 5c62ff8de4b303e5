/*
 * Dispatches the question page's network results by request code: 0 loads the question, 2241
 * appends a page of answers, 2242 handles an answer submission, and 1240 and 1241 are accepted
 * without action. Both 0 and 2241 update the scroll view's refresh state when they finish.
 */
package com.brivonex.mobile.recommend.activity.question;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.session.AppConfig;

import java.util.List;

final class QuestionIndexRequestCallback extends ViewTaskManager {

	final QuestionIndexActivity activity;

	QuestionIndexRequestCallback(QuestionIndexActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResult result, int requestCode) {
		if (requestCode == 0) {
			activity.onQuestionLoaded(result);
		} else if (requestCode == 2241) {
			activity.answersHasMore = false;
			List data = result.getData().getList("data");
			// A page of exactly 15 answers keeps load-more open; 14 answers or an empty page ends
			// it.
			if(!CollectionUtils.isEmpty(data) && data.size() == 15){
				activity.answersHasMore = true;
			}
			QuestionIndexActivity.addAnswers(activity, data);
		} else if (requestCode == 2242){
			try {
				String message = result.getData().getString("errorMessage");
				// An empty errorMessage counts as success: the input is cleared, the page scrolls
				// to the top and reloads, and AppConfig records that answers changed. Any
				// exception in this block is swallowed.
				if(CollectionUtils.isEmpty(message)){
					activity.answerInputText.setText("");
					MobclickAgent.onEvent(activity, "answer_submit");
					activity.scrollView.smoothScrollTo(0, 0);
					activity.loadData();
					AppConfig.setAnswersChanged(true);
				}else{
					activity.showMessageAlert(message);
				}
			} catch (Exception ignore) {
			}
		} else if(requestCode == 1240
				|| requestCode == 1241){
			return;
		}
	}

	@Override
	public void onFinish(int requestCode) {
		super.onFinish(requestCode);
		if(requestCode == 2241){
			activity.scrollView.updateRefreshState();
		}else if(requestCode == 0){
			activity.scrollView.updateRefreshState();
			activity.requestCallback.setView(0, null);
		}
	}
}
