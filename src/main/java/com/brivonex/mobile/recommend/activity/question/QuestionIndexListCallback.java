package com.brivonex.mobile.recommend.activity.question;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.ui.view.listview.RefreshListener;

final class QuestionIndexListCallback extends RefreshListener {

	final QuestionIndexActivity activity;

	QuestionIndexListCallback(QuestionIndexActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		QuestionIndexActivity.resetPaging(activity);
		activity.loadData();
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, so loadMoreAnswers sends the next page.
		activity.pageNumber++;
		activity.loadMoreAnswers();
	}

	@Override
	public boolean isRefreshEnabled() {
		return true;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		// Load-more stays off until at least one answer is listed.
		return !CollectionUtils.isEmpty(activity.answers);
	}

	@Override
	public boolean hasMore() {
		// answersEmpty is true only when the last answer page held 15 items.
		return activity.answersEmpty;
	}
}
