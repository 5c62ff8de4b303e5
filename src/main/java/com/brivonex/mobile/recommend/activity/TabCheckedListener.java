package com.brivonex.mobile.recommend.activity;

import android.widget.RadioGroup;

import com.brivonex.mobile.recommend.R;

/**
 * Switches the home screen's four tabs: each checked button shows its layout through showLayout
 * and asks that panel to load. On the personal tab, unread questions take priority over unread
 * answers. The matching list opens, its count is zeroed and the badge refreshed. With no user info
 * or nothing unread, favourites are shown.
 */
final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final SystemHomeActivity activity;
	
	TabCheckedListener(SystemHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.home_tab_recommend) {
			activity.showLayout(R.id.home_layout_0);
			activity.recommendView.requestRefresh();
		} else if (checkedId == R.id.home_tab_rangking) {
			activity.showLayout(R.id.home_layout_1);
			activity.rankingView.loadIfNeeded();
		} else if (checkedId == R.id.home_tab_ydyna) {
			activity.showLayout(R.id.home_layout_2);
			activity.vdynaView.loadIfNeeded();
		} else if (checkedId == R.id.home_tab_my) {
			activity.showLayout(R.id.home_layout_3);
			// Only one category is cleared per switch; when both have unread messages, answers
			// wait for the next visit.
			if (activity.userInfo != null && activity.userInfo.getInt("myQuestionMessageNum") > 0){
				activity.myView.refreshLoginState(R.id.user_questions);
				activity.userInfo.put("myQuestionMessageNum", 0);
				activity.updateMessageCount();
			} else if (activity.userInfo != null && activity.userInfo.getInt("myAnswersMessageNum") > 0){
				activity.myView.refreshLoginState(R.id.user_answers);
				activity.userInfo.put("myAnswersMessageNum", 0);
				activity.updateMessageCount();
			} else {
				activity.myView.showFavs();
			}
		}
	}

}
