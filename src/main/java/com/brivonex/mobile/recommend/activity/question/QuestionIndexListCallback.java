/*
 * Drives pull-to-refresh and load-more for the question page. A refresh resets the page number and
 * reloads everything through loadData, while load-more fetches only further answers.
 */
package com.brivonex.mobile.recommend.activity.question;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.ui.view.listview.RefreshCallback;

final class QuestionIndexListCallback extends RefreshCallback {

	final QuestionIndexActivity activity;

	QuestionIndexListCallback(QuestionIndexActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		QuestionIndexActivity.resetPageNumber(activity);
		activity.loadData();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before loadMoreAnswers runs, so the new value is already in
		// place when that call starts.
		activity.pageNumber++;
		activity.loadMoreAnswers();
	}

	@Override
	public boolean canRefresh() {
		return true;
	}

	@Override
	public boolean canLoadMore() {
		return !CollectionUtils.isEmpty(activity.responseAnswers);
	}

	@Override
	public boolean hasMore() {
		// answersHasMore is true only when the last answer page held 15 items.
		return activity.answersHasMore;
	}
}
