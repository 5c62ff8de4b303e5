/*
 * Drives the signed-in user's page on the home screen: a profile header plus three tabs
 * (favourites, questions, answers), each with its own paged list. Loading is message-driven:
 * requestFavs and its siblings post a message carrying the page number to the home activity.
 * Results come back through handleResult, which fills the tab's item list and adapter, and through
 * onTaskFinished, which marks the tab loaded, clears the busy flag and updates visibility. Each
 * tab keeps its own page, has-more, has-data and loaded flags. The reset methods return these
 * flags to first-page state so the next selectTab fetches again, and MyViewPagingListener moves
 * the page counters on refresh and load-more.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.ListLinearLayout;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleLoadingView;
import com.brivonex.mobile.ui.view.SimpleScrollView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

import java.util.ArrayList;
import java.util.List;

public final class MyView {
	/**
	 * Package-visible so that LoginClickListener and the static read-marking helpers can reach the
	 * activity.
	 */
	SystemHomeActivity homeActivity;
	/**
	 * Taken from the LoadingHost on the first onTaskFinished whose view is a SimpleLoadingView,
	 * then kept; it shows the empty-list message for whichever tab's result arrives.
	 */
	private SimpleLoadingView loadingView;
	private View loginView, loggedInView, favHeaderView, bottomView;
	private ImageView avatarView, levelView;
	private TextView nameView, jobView;
	private View favsTab, questionsTab, answersTab, sinaLoginButton;
	private SimpleLoadingView loginLoader;
	private SimpleScrollView scrollView;
	private ListLinearLayout favsListView, questionsListView, answersListView;
	
	/**
	 * Pages start at 1, and a page-1 result replaces the tab's list instead of appending to it;
	 * MyViewPagingListener writes these before calling the request methods.
	 */
	int favsPage = 1, questionsPage = 1, answersPage = 1;
	/**
	 * Set from whether the last page received was full, according to RecommendViews.isFullPage;
	 * MyViewPagingListener.hasMore reads them.
	 */
	boolean favsHasMore = false, questionsHasMore = false, answersHasMore = false;
	/**
	 * Start true so no empty message appears before any result; only a page-1 result changes them.
	 */
	private boolean favsHasData = true, questionsHasData = true, answersHasData = true;
	/**
	 * Set in onTaskFinished. While it is false, selectTab requests the tab's first page.
	 */
	private boolean favsLoaded = false, questionsLoaded = false, answersLoaded = false;
	
	/**
	 * The first favourite of page 1, shown in favHeaderView rather than in the list; null when
	 * page 1 was empty or after resetFavs.
	 */
	DataMap topPoi = null;
	/**
	 * Backing lists given to the adapters at creation; they are cleared and refilled in place, so
	 * each adapter keeps reading the same list object.
	 */
	List favsItems = new ArrayList();
	List questionItems = new ArrayList();
	List answerItems = new ArrayList();
	/**
	 * Each adapter is built by the first result for its tab; later results only notify it.
	 */
	private FieldMappingAdapter favsAdapter = null;
	private FieldMappingAdapter questionsAdapter = null;
	private FieldMappingAdapter answersAdapter = null;
	
	/**
	 * Set when a request message is sent and cleared in onTaskFinished. isIdle reads it.
	 */
	private boolean requesting = false;
	
	/**
	 * View id of the selected tab; starts on favourites.
	 */
	int currentTab = R.id.user_favs;
	
	// 67812: favs result, 67814: questions result, 67816: answers result
	private void updateEmptyState(int requestCode) {
		// Does nothing until onTaskFinished has taken the loading view from the host.
		if (loadingView != null) {
			// Shows the tab's empty message when its page 1 came back empty, otherwise hides the
			// loading view; any other code, such as the 0 that selectTab passes for an unknown
			// tab, changes nothing.
			if (67812 == requestCode) {
				if (!favsHasData) {
					loadingView.showEmptyMessage(homeActivity.getResources().getString(R.string.lable_empty_favs));
				} else {
					loadingView.setVisibility(View.GONE);
				}
			} else if (67814 == requestCode) {
				if (!questionsHasData) {
					loadingView.showEmptyMessage(homeActivity.getResources().getString(R.string.lable_empty_asks));
				} else {
					loadingView.setVisibility(View.GONE);
				}
			} else if (67816 == requestCode) {
				if (!answersHasData) {
					loadingView.showEmptyMessage(homeActivity.getResources().getString(R.string.lable_empty_answer));
				} else {
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Applies currentTab to the layout: only the selected tab's list is visible, the bottom view
	 * shows only on favourites, and the favourites header shows only when topPoi is also set.
	 */
	private void updateTabVisibility(int requestCode) {
		updateEmptyState(requestCode);
		favHeaderView.setVisibility(currentTab == R.id.user_favs && topPoi != null ? View.VISIBLE : View.GONE);
		bottomView.setVisibility(currentTab == R.id.user_favs ? View.VISIBLE : View.GONE);
		favsListView.setVisibility(currentTab == R.id.user_favs ? View.VISIBLE : View.GONE);
		questionsListView.setVisibility(currentTab == R.id.user_questions ? View.VISIBLE : View.GONE);
		answersListView.setVisibility(currentTab == R.id.user_answers ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Returns favourites to first-page state and sets favsLoaded false so the next selectTab
	 * refetches. A null adapter means no result has arrived yet, so favsItems is already empty and
	 * needs no clearing.
	 */
	private void resetFavs() {
		if (favsAdapter != null) {
			favsItems.clear();
			favsAdapter.notifyDataSetChanged();
		}
		favsPage = 1;
		favsHasMore = false;
		favsHasData = true;
		favsLoaded = false;
		topPoi = null;
		favHeaderView.setVisibility(View.GONE);
	}
	
	/**
	 * Same as resetFavs for the questions tab, which has no header item.
	 */
	private void resetQuestions() {
		if (questionsAdapter != null) {
			questionItems.clear();
			questionsAdapter.notifyDataSetChanged();
		}
		questionsPage = 1;
		questionsHasMore = false;
		questionsHasData = true;
		questionsLoaded = false;
	}
	
	private void resetAnswers() {
		if (answersAdapter != null) {
			answerItems.clear();
			answersAdapter.notifyDataSetChanged();
		}
		answersPage = 1;
		answersHasMore = false;
		answersHasData = true;
		answersLoaded = false;
	}
	
	/**
	 * The context is cast to SystemHomeActivity, so it must be that activity. The constructor
	 * binds every view from the inflated layout and routes the scroll view's refresh and load-more
	 * to MyViewPagingListener.
	 */
	public MyView(Context context, View view) {
		homeActivity = (SystemHomeActivity) context;
		loginView = view.findViewById(R.id.home_my_login);
		loggedInView = view.findViewById(R.id.home_my_index);
		favHeaderView = view.findViewById(R.id.user_fav_header_listview);
		bottomView = view.findViewById(R.id.my_bottom_view);
		avatarView = (ImageView) view.findViewById(R.id.my_item_image);
		levelView = (ImageView) view.findViewById(R.id.my_item_image_level);
		nameView = (TextView) view.findViewById(R.id.my_item_name);
		jobView = (TextView) view.findViewById(R.id.my_item_job);
		favsTab = view.findViewById(R.id.user_favs);
		questionsTab = view.findViewById(R.id.user_questions);
		answersTab = view.findViewById(R.id.user_answers);
		loginLoader = (SimpleLoadingView) view.findViewById(R.id.home_login_loader);
		scrollView = (SimpleScrollView) view.findViewById(R.id.my_item_scroll);
		scrollView.setHeader((SimpleHeader) view.findViewById(R.id.scroll_header));
		scrollView.setFooter((SimpleFooter) view.findViewById(R.id.scroll_footer));
		
		scrollView.setRefreshListener(new MyViewPagingListener(this));
		
		sinaLoginButton = view.findViewById(R.id.sina_login_btn);
		sinaLoginButton.setOnClickListener(new LoginClickListener(this));
		favsListView = (ListLinearLayout) view.findViewById(R.id.user_fav_listview);
		questionsListView = (ListLinearLayout) view.findViewById(R.id.user_questions_listview);
		answersListView = (ListLinearLayout) view.findViewById(R.id.user_answers_listview);
	}
	
	// Marks the new answers of a question as read and reports it to the server.
	static void markQuestionRead(MyView myView, View view, DataMap item) {
		// Acts only when the question has unread answers; zeroing the count in the item first
		// means a second call for the same item sends no second report.
		if (item.getInt("newAnswerNum") > 0) {
			item.put("newAnswerNum", 0);
			view.findViewById(R.id.q_new_layout).setVisibility(View.GONE);
			String questionId = item.getString("questionId");
			SystemHomeActivity activity = myView.homeActivity;
			HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_MSG_READ);
			request.putParam("questionId", questionId);
			// The same read action is sent by markAnswerRead, where questionId is null and
			// answerId is set instead.
			request.putParam("answerId", null);
			activity.sendRequest(request);
		}
	}
	
	// Marks the thanks / useful votes of an answer as read and reports it to the server.
	static void markAnswerRead(MyView myView, View view, DataMap item) {
		String thankId = item.getString("thankId");
		String usefulId = item.getString("userFulId");
		// Acts when either the thanks id or the useful id is present; both ids are cleared, so the
		// item no longer counts as unread on a later call.
		if (!CollectionUtils.isEmpty(thankId) || !CollectionUtils.isEmpty(usefulId)) {
			item.put("thankId", null);
			item.put("userFulId", null);
			view.findViewById(R.id.q_new_layout).setVisibility(View.GONE);
			String answerId = item.getString("answerId");
			SystemHomeActivity activity = myView.homeActivity;
			HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_MSG_READ);
			request.putParam("questionId", null);
			request.putParam("answerId", answerId);
			activity.sendRequest(request);
		}
	}
	
	public final void showFavs() {
		refreshLoginState(R.id.user_favs);
	}
	
	/**
	 * Hides the login loader. If a user is logged in, it fills the profile, posts message 67809 to
	 * the activity and then opens tabId; otherwise it shows the login view.
	 */
	public final void refreshLoginState(int tabId) {
		loginLoader.setVisibility(View.GONE);
		if (AppConfig.getUser().isLoggedIn()) {
			loggedInView.setVisibility(View.VISIBLE);
			loginView.setVisibility(View.GONE);
			nameView.setText(AppConfig.getUser().getNickname());
			jobView.setText(AppConfig.getUser().getJob());
			RecommendViews.loadImage(avatarView, "xxx", AppConfig.getUser().getAvatarUrl(), R.drawable.no_pic_header);
			RecommendViews.setVerifiedIcon(levelView, AppConfig.getUser().getLevelIcon());
			homeActivity.sendEmptyMessage(67809);
			// selectTab requests data only for a tab that has not finished loading, so coming back
			// to this page does not refetch loaded tabs.
			selectTab(tabId);
		} else {
			loggedInView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Merges one page of results into the tab matching requestCode. A page-1 result replaces the
	 * list and sets the tab's has-data flag, while later pages append. Codes other than the three
	 * tab codes are ignored.
	 */
	public final void handleResult(ApiResult result, int requestCode) {
		List list = result.getList("data");
		if (67812 == requestCode) {
			// Checked before the first item moves to the header, so a full page of, say, 20 still
			// counts as full even though only 19 items reach the list.
			favsHasMore = RecommendViews.isFullPage(list);
			if (favsPage == 1) {
				favsItems.clear();
				favsHasData = !CollectionUtils.isEmpty(list);
				if (!CollectionUtils.isEmpty(list)) {
					// the first favourite is shown in the header view
					topPoi = (DataMap) list.get(0);
					list.remove(0);
					if (topPoi != null) {
						favHeaderView.setVisibility(View.VISIBLE);
						TextView text_poiName = (TextView) favHeaderView.findViewById(R.id.recommend_poiname);
						TextView text_distance = (TextView) favHeaderView.findViewById(R.id.recommend_distance);
						RecommendViews.setAvgText((TextView) favHeaderView.findViewById(R.id.recommend_avgprice), 
								topPoi.getString("poiAvgPrice"));
						TextView text_subTypeName = (TextView) favHeaderView.findViewById(R.id.recommend_subtypename);
						RecommendViews.setDistanceText(text_distance, topPoi.getDouble("distance"));
						text_poiName.setText(topPoi.getString("poiName"));
						text_subTypeName.setText(AppConfig.getFilter().getCategoryName(topPoi.getString("categoryCode")));
						// Taps on the header row are handled by TopPoiClickListener.
						favHeaderView.findViewById(R.id.recommend_list_layout).setOnClickListener(new TopPoiClickListener(this));
						((TextView)favHeaderView.findViewById(R.id.recommend_poiname)).setTextColor(homeActivity.getActivityColor());
						
						LinearLayout starLayout = (LinearLayout) favHeaderView.findViewById(R.id.recommend_list_index_layout);
						float poiVval = topPoi.getFloat("poiVval");
						topPoi.getFloat("poiDval");
						RecommendViews.setStarRating(starLayout, poiVval);
						
						View user_label = favHeaderView.findViewById(R.id.recommand_poiusers_label);
						LinearLayout user_header = (LinearLayout) favHeaderView.findViewById(R.id.recommand_poiusers);
						List users = (List) topPoi.getValue("users");
						// The users label and row are hidden when the item's users list is empty.
						user_label.setVisibility(!CollectionUtils.isEmpty(users) ? View.VISIBLE : View.GONE);
						user_header.setVisibility(!CollectionUtils.isEmpty(users) ? View.VISIBLE : View.GONE);
						RecommendViews.showUserHeads(homeActivity, user_header, users, 
								"userPhotoUrl", "userType", 0);
						
						RecommendViews.loadImageInto((ImageView) favHeaderView.findViewById(R.id.recommend_image), 
								topPoi.getString("poiImgUrl"), R.drawable.no_poi_pic);
						((TextView) favHeaderView.findViewById(R.id.recommend_subtypename)).setText(
								AppConfig.getFilter().getCategoryName(topPoi.getString("categoryCode")));
					}
				} else {
					// An empty page 1 drops the header item, so updateTabVisibility keeps the
					// header hidden.
					topPoi = null;
					if (favHeaderView != null) {
						favHeaderView.setVisibility(View.GONE);
					}
				}
			}
			// On page 1 this adds what is left after the header item; later pages append all of
			// their items.
			favsItems.addAll(list);
			// The first result builds the adapter, mapping each item key to the row view at the
			// same index (poiName to recommend_poiname, and so on) and attaching FavItemBinder.
			// Later results only notify the existing adapter, which reads the same favsItems.
			if (favsAdapter == null) {
				String[] fromColumns = new String[] {
			            "poiName", "distance", "subTypeName", "poiImgUrl"
			    };
			    
			    int[] toViews = new int[] {
			    	R.id.recommend_poiname, R.id.recommend_distance, R.id.recommend_subtypename, R.id.recommend_image
			    };
			    
			    favsAdapter = new FieldMappingAdapter(homeActivity, favsItems, R.layout.list_item_user_favs, 
			    		fromColumns, toViews);
			    
			    favsAdapter.setViewBinder(new FavItemBinder(this));
			    
			    favsListView.setAdapter(favsAdapter);
			} else {
				favsAdapter.notifyDataSetChanged();
			}
		} else if (67814 == requestCode) {
			if (questionsPage == 1) {
				questionItems.clear();
				questionsHasData = !CollectionUtils.isEmpty(list);
			}
			questionItems.addAll(list);
			// Unlike favourites, every item of a questions page goes into the list, so the
			// full-page check matches what is shown.
			questionsHasMore = RecommendViews.isFullPage(list);
			
			if (questionsAdapter == null) {
				String[] fromColumns = new String[] {
			            "questionContent"
			    };
			    
			    int[] toViews = new int[] {
			    	R.id.q_content
			    };
			    
			    questionsAdapter = new FieldMappingAdapter(homeActivity, questionItems, R.layout.list_item_user_question, 
			    		fromColumns, toViews);
			    
			    // Question rows map questionContent to q_content, and QuestionItemBinder handles
			    // each row.
			    questionsAdapter.setViewBinder(new QuestionItemBinder(this));
			    
			    questionsListView.setAdapter(questionsAdapter);
			} else {
				questionsAdapter.notifyDataSetChanged();
			}
		} else if (67816 == requestCode) {
			if (answersPage == 1) {
				answerItems.clear();
				answersHasData = !CollectionUtils.isEmpty(list);
			}
			answerItems.addAll(list);
			answersHasMore = RecommendViews.isFullPage(list);
			
			if (answersAdapter == null) {
				String[] fromColumns = new String[] {
			            "nickname", "questionContent", "answerContent", "userPhotoUrl"
			    };
			    
			    int[] toViews = new int[] {
					R.id.answer_asker, R.id.answer_asker_content, R.id.answer_content, R.id.answer_user_icon
			    };
			    
			    answersAdapter = new FieldMappingAdapter(homeActivity, answerItems, R.layout.list_item_user_answer, 
			    		fromColumns, toViews);
			    
			    // Answer rows map nickname, questionContent, answerContent and userPhotoUrl to
			    // their row views and are bound by ThankItemBinder.
			    answersAdapter.setViewBinder(new ThankItemBinder(this));
			    
			    answersListView.setAdapter(answersAdapter);
			} else {
				answersAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Runs when a request for requestCode ends. It clears the busy flag, updates the scroll view's
	 * refresh state, adopts the host's loading view if none is held, updates the empty state and
	 * tab visibility, and marks the tab loaded so selectTab will not fetch it again.
	 */
	public final void onTaskFinished(LoadingHost host, int requestCode) {
		requesting = false;
		scrollView.updateRefreshState();
		Object v = host.getView(requestCode);
		// Only the first SimpleLoadingView found is kept; later calls reuse it for every tab.
		if (v instanceof SimpleLoadingView && loadingView == null) {
			loadingView = (SimpleLoadingView) v;
		}
		updateEmptyState(requestCode);
		updateTabVisibility(requestCode);
		
		if (67812 == requestCode) {
			favsLoaded = true;
		} else if (67814 == requestCode) {
			questionsLoaded = true;
		} else if (67816 == requestCode) {
			answersLoaded = true;
		}
	}
	
	/**
	 * Clears all three tabs so each refetches the next time it is selected.
	 */
	public final void resetAll() {
		resetFavs();
		resetQuestions();
		resetAnswers();
	}
	
	/**
	 * Switches to tabId and requests data only when that tab has not finished loading; an unknown
	 * id leaves requestCode at 0. The selected tab gets a transparent background and the others
	 * get the header colour.
	 */
	public final void selectTab(int tabId) {
		int requestCode = 0;
		currentTab = tabId;
		
		scrollView.updateRefreshState();
		if (tabId == R.id.user_favs) {
			if (!this.favsLoaded) {
				requestFavs();
			}
			requestCode = 67812;
		} else if (tabId == R.id.user_questions) {
			if (!this.questionsLoaded) {
				requestQuestions();
			}
			requestCode = 67814;
		} else if (tabId == R.id.user_answers) {
			if (!this.answersLoaded) {
				requestAnswers();
			}
			requestCode = 67816;
		}
		updateTabVisibility(requestCode);
		
		favsTab.setBackgroundColor(homeActivity.getResources().getColor(
				currentTab == R.id.user_favs ? android.R.color.transparent : R.color.recommend_list_header_sbg));
		questionsTab.setBackgroundColor(homeActivity.getResources().getColor(
				currentTab == R.id.user_questions ? android.R.color.transparent : R.color.recommend_list_header_sbg));
		answersTab.setBackgroundColor(homeActivity.getResources().getColor(
				currentTab == R.id.user_answers ? android.R.color.transparent : R.color.recommend_list_header_sbg));
	}
	
	/**
	 * For each tab that AppConfig marks as changed, this resets the tab and refetches at once only
	 * if it is the current tab; other changed tabs refetch when next selected. All three flags are
	 * then cleared, including any that were already false.
	 */
	public final void refreshAfterLogin() {
		if (AppConfig.isFavsChanged()) {
			// refresh favs
			resetFavs();
			if (this.currentTab == R.id.user_favs) {
				selectTab(R.id.user_favs);
			}
		}
		if (AppConfig.isQuestionsChanged()) {
			// refresh questions
			resetQuestions();
			if (this.currentTab == R.id.user_questions) {
				selectTab(R.id.user_questions);
			}
		}
		if (AppConfig.isAnswersChanged()) {
			// refresh answers
			resetAnswers();
			if (this.currentTab == R.id.user_answers) {
				selectTab(R.id.user_answers);
			}
		}
		AppConfig.setFavsChanged(false);
		AppConfig.setQuestionsChanged(false);
		AppConfig.setAnswersChanged(false);
	}
	
	/**
	 * Sends the current page in arg1, so callers set favsPage first. The view counts as busy until
	 * onTaskFinished.
	 */
	public final void requestFavs() {
		requesting = true;
		Message message = new Message();
		message.arg1 = this.favsPage;
		message.what = 67811;
		homeActivity.sendMessage(message);
	}
	
	/**
	 * Same as requestFavs for the questions tab, sending questionsPage in arg1.
	 */
	public final void requestQuestions() {
		requesting = true;
		Message message = new Message();
		message.arg1 = this.questionsPage;
		message.what = 67813;
		homeActivity.sendMessage(message);
	}
	
	/**
	 * Same as requestFavs for the answers tab, sending answersPage in arg1.
	 */
	public final void requestAnswers() {
		requesting = true;
		Message message = new Message();
		message.arg1 = this.answersPage;
		message.what = 67815;
		homeActivity.sendMessage(message);
	}
	
	/**
	 * False from sending a request until onTaskFinished runs.
	 */
	public final boolean isIdle() {
		if (requesting) {
			return false;
		} else {
			return true;
		}
	}
}
