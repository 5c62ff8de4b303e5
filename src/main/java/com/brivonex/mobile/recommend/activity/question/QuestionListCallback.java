/*
 * Maps the scroll view's refresh and load-more onto QuestionListActivity's pageNumber and
 * loadData.
 */
package com.brivonex.mobile.recommend.activity.question;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.ui.view.listview.RefreshCallback;

final class QuestionListCallback extends RefreshCallback {

	final QuestionListActivity activity;

	QuestionListCallback(QuestionListActivity activity){
		this.activity = activity;
	}

	/** 刷新时 */
	@Override
	public void onRefresh() {
		// With page 1, QuestionListRequestCallback clears the list before adding results, so a
		// refresh replaces the list.
		activity.pageNumber = 1;
		activity.loadData();
	}

	@Override
	public void onLoadMore() {
		activity.pageNumber++;
		activity.loadData();
	}

	@Override
	public boolean canRefresh() {
		return true;
	}

	/** 加载更多是否可用 */
	@Override
	public boolean canLoadMore() {
		// Load-more needs at least one question already in the list.
		return !CollectionUtils.isEmpty(activity.questionList);
	}

	@Override
	public boolean hasMore() {
		return activity.hasMore;
	}
}
