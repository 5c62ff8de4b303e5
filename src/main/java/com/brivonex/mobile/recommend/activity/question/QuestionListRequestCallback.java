package com.brivonex.mobile.recommend.activity.question;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.ui.view.RecommendViews;

import java.util.List;

/**
 * Applies each question-list page to QuestionListActivity whatever its request code, then
 * refreshes the adapter. onFinish resets the scroll view's refresh state and drops the loader view
 * from slot 0.
 */
final class QuestionListRequestCallback extends ViewTaskManager {

	final QuestionListActivity activity;

	QuestionListRequestCallback(QuestionListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResult result, int requestCode) {
		List data = result.getList("data");
		// On page 1 the old list is cleared even when the new page is empty, which leaves the list
		// empty.
		if (activity.pageNumber == 1) {
			activity.questionList.clear();
		}
		activity.hasMore = RecommendViews.isFullPage(data);
		if (!CollectionUtils.isEmpty(data)) {
			activity.questionList.addAll(data);
		}

		activity.updateAdapter();
	}

	@Override
	public void onFinish(int requestCode) {
		super.onFinish(requestCode);
		activity.scrollView.updateRefreshState();
		activity.requestLoader.setView(0, null);
	}
}
