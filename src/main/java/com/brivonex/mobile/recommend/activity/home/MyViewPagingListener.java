/*
 * Connects the scroll view's pull-to-refresh and load-more gestures to whichever tab of MyView is
 * selected. Refresh sets that tab's page back to 1 and requests it, so handleResult replaces the
 * list. Load-more increments the page and requests it, so the result is appended. Load-more is
 * offered only when the tab already has items, and hasMore reports whether the tab's last page was
 * full.
 */
package com.brivonex.mobile.recommend.activity.home;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.listview.RefreshCallback;

final class MyViewPagingListener extends RefreshCallback {
	final MyView view;
	
	MyViewPagingListener(MyView myView) {
		view = myView;
	}
	
	@Override
	public final void onRefresh() {
		if(view.currentTab == R.id.user_favs) {
			view.favsPage = 1;
			view.requestFavs();
		} else if (view.currentTab == R.id.user_questions) {
			view.questionsPage = 1;
			view.requestQuestions();
		} else if (view.currentTab == R.id.user_answers) {
			view.answersPage = 1;
			view.requestAnswers();
		}
	}
		
	@Override
	public final void onLoadMore() {
		if(view.currentTab == R.id.user_favs) {
			// From page 1, the first load-more asks for page 2, then page 3, and so on.
			view.favsPage ++;
			view.requestFavs();
		} else if (view.currentTab == R.id.user_questions) {
			view.questionsPage ++;
			view.requestQuestions();
		} else if (view.currentTab == R.id.user_answers) {
			view.answersPage ++;
			view.requestAnswers();
		}
	}
	
	@Override
	public final boolean canRefresh() {
		return true;
	}
	
	@Override
	public final boolean canLoadMore() {
		if(view.currentTab == R.id.user_favs) {
			return !CollectionUtils.isEmpty(view.favsItems);
		} else if (view.currentTab == R.id.user_questions) {
			return !CollectionUtils.isEmpty(view.questionItems);
		} else if (view.currentTab == R.id.user_answers) {
			return !CollectionUtils.isEmpty(view.answerItems);
		}
		// With no known tab selected, load-more is not offered.
		return false;
	}
	
	@Override
	public final boolean hasMore() {
		if(view.currentTab == R.id.user_favs) {
			return view.favsHasMore;
		} else if (view.currentTab == R.id.user_questions) {
			return view.questionsHasMore;
		} else if (view.currentTab == R.id.user_answers) {
			return view.answersHasMore;
		}
		return false;
	}
}
