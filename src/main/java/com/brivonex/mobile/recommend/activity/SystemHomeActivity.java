/*
 * Hosts the main tabbed screen, where four panel layouts share one view and only one is visible at
 * a time. Handler messages 67799 to 67815 become HTTP requests in appendHandleMessage, each run
 * with requestCallback under the next code up, for example 67805 becoming 67806.
 * HomeRequestCallback then routes the replies back to the panels by that code. The activity also
 * keeps user info for the unread badge, applies city changes from the city picker or from location
 * results, and records screen sizes the first time the window gains focus.
 */
package com.brivonex.mobile.recommend.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.home.AppUpdateChecker;
import com.brivonex.mobile.recommend.activity.home.DynamicPanel;
import com.brivonex.mobile.recommend.activity.home.HomeRecommendPanel;
import com.brivonex.mobile.recommend.activity.home.MyView;
import com.brivonex.mobile.recommend.activity.home.RankingPanel;
import com.brivonex.mobile.recommend.activity.map.SelectCityActivity;
import com.brivonex.mobile.recommend.activity.question.QuestionIndexActivity;
import com.brivonex.mobile.recommend.activity.recommend.RecommendListActivity;
import com.brivonex.mobile.recommend.activity.shake.ShakeActivity;
import com.brivonex.mobile.recommend.location.LocationSearcher;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

public class SystemHomeActivity extends BaseActivity {

	/**
	 * Unread badge on the tab bar; hidden when the user is logged out, when user info is missing
	 * or when the count is zero.
	 */
	private TextView messageCountView;

	/**
	 * 布局初始化
	 */
	private DisplayMetrics metrics;
	private RadioGroup tabRadioGroup = null;
	/**
	 * Their heights feed the size calculation in onWindowFocusChanged; tabGroupView is the same
	 * view as tabRadioGroup, held as a plain View.
	 */
	private View rootView, tabGroupView;
	/**
	 * Set once sizes are stored, so onWindowFocusChanged writes them only on the first focus gain
	 * that succeeds.
	 */
	private boolean metricsApplied = false;

	/**
	 * 个人
	 */
	DataMap userInfo;
	MyView myView;
	private SimpleLoadingView loginLoader;
	private RadioButton myTabButton;

	/**
	 * 定位与版本更新
	 */
	boolean shouldRequest = true;
	/**
	 * Built with this activity's handler and restarted each time the 67800 index task finishes.
	 */
	LocationSearcher locationSearcher = null;
	AppUpdateChecker updateChecker;

	/**
	 * 推荐
	 */
	HomeRecommendPanel recommendView;

	/**
	 * 排行榜
	 */
	RankingPanel rankingView;

	/**
	 * 有得看
	 */
	DynamicPanel vdynaView;
	/**
	 * Id of the visible layout, 0 until the first tab is checked; location results use it to tell
	 * each panel whether it is on screen.
	 */
	private int currentLayoutId = 0;
	/**
	 * Set once the user picks a city in the picker; after that, location results no longer change
	 * the city.
	 */
	private boolean cityChanged = false;

	/**
	 * Single callback for every request this activity makes; only codes given a view through
	 * setView show a loader.
	 */
	LoadingHost requestCallback = new HomeRequestCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_home);
		// 视图初始化
		metrics = new DisplayMetrics();
		// The density becomes AppConfig's scale, which the index requests send as dpi; the same
		// metrics give the fallback height and the screen width in onWindowFocusChanged.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 屏幕密度
		AppConfig.setScale(metrics.density);

		/**
		 * 定位
		 */
		locationSearcher = new LocationSearcher(handler);

		/**
		 * 个人
		 */
		messageCountView = (TextView) findViewById(R.id.system_tab_message_counts);

		rootView = findViewById(R.id.system_home_root);
		tabGroupView = findViewById(R.id.home_tab_group);
		loginLoader = (SimpleLoadingView) findViewById(R.id.home_login_loader);
		tabRadioGroup = (RadioGroup) findViewById(R.id.home_tab_group);
		// Attached before the recommend button is checked below, so that check already shows
		// layout 0 and starts the first recommend refresh.
		tabRadioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

		myView = new MyView(this, findViewById(R.id.home_layout_3));
		recommendView = new HomeRecommendPanel(this,
				findViewById(R.id.home_layout_0));
		rankingView = new RankingPanel(this, findViewById(R.id.home_layout_1));
		vdynaView = new DynamicPanel(this, findViewById(R.id.home_layout_2));

		/**
		 * 检测更新
		 */
		updateChecker = new AppUpdateChecker(this, true);

		/**
		 * 「推荐」
		 */
		RadioButton currentButton = (RadioButton) findViewById(R.id.home_tab_recommend);
		myTabButton = (RadioButton) findViewById(R.id.home_tab_my);
		// Must come after the panels are built, since the tab listener calls recommendView
		// straight away.
		currentButton.setChecked(true);

		// 推荐列表
		requestCallback.setView(67806,
				findViewById(R.id.home_rangking_loader));
		// 有得看
		requestCallback.setView(67808,
				findViewById(R.id.home_vdyna_loader));
		// 个人
		requestCallback.setView(67812,
				findViewById(R.id.user_loader));
		// The three personal-list codes share one loader view.
		requestCallback.setView(67814,
				findViewById(R.id.user_loader));
		requestCallback.setView(67816,
				findViewById(R.id.user_loader));

		// Pairs with the exit broadcast sent in exitApp.
		sendBroadcast(new Intent("com.brivonex.mobile.recommend.action.system.enter"));
		// 定时请求消息数
		new HomeSessionHandler(this).startMonitoring();

		AppConfig.getChannel();
		// 处理消息
		handleIntent(getIntent());
	}

	/**
	 * Reads launch extras from both onCreate and onNewIntent. From a notification, a questionId
	 * opens that question with request code 123456; without one the personal tab is checked
	 * instead. A close request with code 98741 or 98742 logs out with that code and 98743 exits.
	 * Any other value, including the default 0, does nothing.
	 */
	private void handleIntent(Intent intent) {
		String startSource = intent
				.getStringExtra("INTENT_START_SOURCE");
		String questionId = intent.getStringExtra("questionId");
		if ("SOURCE_NOTIFICATION".equals(startSource)) {
			MobclickAgent.onEvent(this, "message");
			if (!CollectionUtils.isEmpty(questionId)) {
				Intent startIntent = new Intent(this,
						QuestionIndexActivity.class);
				startIntent.putExtra("questionId", questionId);
				startActivityForResult(startIntent, 123456);
			} else {
				// Checking the button fires TabCheckedListener, which shows the personal layout.
				myTabButton.setChecked(true);
			}
		}
		if (intent.getBooleanExtra("INTENT_HOME_CLOSE", false)) {
			int what = intent.getIntExtra("INTENT_CLOSE_WHAT", 0);
			if (what == 98741 || what == 98742) {
				loginOut(what);
			} else if (what == 98743) {
				exitApp();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both city-picker codes need non-null data, so a result without data changes nothing.
		// 30001 comes from the ranking city button.
		if ((30001 == requestCode || 30002 == requestCode)
				&& data != null) {
			cityChanged = true;
			// Loaders are registered again because HomeRequestCallback detaches them when each
			// list task finishes.
			requestCallback.setView(67806,
					findViewById(R.id.home_rangking_loader));
			requestCallback.setView(67808,
					findViewById(R.id.home_vdyna_loader));
			String city = data.getStringExtra("city");
			// The flag is true for the recommend panel only when the code is 30002, and for the
			// ranking panel only when it is 30001.
			recommendView.setUserTitle(30002 == requestCode, city);
			rankingView.updateCity(30001 == requestCode, city);
			vdynaView.reset();
			// A null or empty city leaves the located-city flag as it was.
			if (!CollectionUtils.isEmpty(city)) {
				AppConfig.setAtLocatedCity(city.equals(AppConfig
						.getLocatedCity()));
			}
		} else if (45362 == requestCode
				&& resultCode == RESULT_OK) {
			myView.showFavs();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示相应的界面
	 */
	protected final void showLayout(int layoutId) {
		// Afterwards exactly one of the four layouts is visible; an id that matches none hides all
		// four.
		currentLayoutId = layoutId;
		findViewById(R.id.home_layout_0).setVisibility(
				R.id.home_layout_0 == layoutId ? View.VISIBLE : View.GONE);
		findViewById(R.id.home_layout_1).setVisibility(
				R.id.home_layout_1 == layoutId ? View.VISIBLE : View.GONE);
		findViewById(R.id.home_layout_2).setVisibility(
				R.id.home_layout_2 == layoutId ? View.VISIBLE : View.GONE);
		findViewById(R.id.home_layout_3).setVisibility(
				R.id.home_layout_3 == layoutId ? View.VISIBLE : View.GONE);
	}

	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never leaves directly: it opens dialog 2234, and the exit happens only through that
		// dialog's confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(2234);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.system_btn_back) {
		} else if (id == R.id.system_user_logout) {
			// Logout runs as message 98745 in appendHandleMessage, which also resets the personal
			// panel and hides the badge.
			sendEmptyMessage(98745);
		} else if (id == R.id.home_menus_shake) {
			startActivityForResult(
					new Intent(this, ShakeActivity.class), 67803);
		} else if (id == R.id.system_btn_help) {
			startActivityForResult(new Intent(this, SystemHelpeActivity.class),
					0);
		} else if (id == R.id.home_menus_near) {
			Intent recommendIntent = new Intent(this,
					RecommendListActivity.class);
			recommendIntent.putExtra("mtype", "");
			recommendIntent.putExtra("distanceIndex", 1);
			startActivityForResult(recommendIntent, 12346);
		} else if (id == R.id.user_favs || id == R.id.user_questions
				|| id == R.id.user_answers) {
			// The inner tab switch is skipped while the personal panel is busy, but the question
			// or answer unread count is zeroed and the badge refreshed either way.
			if (myView.isIdle()) {
				myView.selectTab(id);
			}
			if (id == R.id.user_questions) {
				if (userInfo != null) {
					userInfo.put("myQuestionMessageNum", 0);
				}
				updateMessageCount();
			} else if (id == R.id.user_answers) {
				if (userInfo != null) {
					userInfo.put("myAnswersMessageNum", 0);
				}
				updateMessageCount();
			}
		} else if (id == R.id.home_index_data_layout) {
			recommendView.refreshIfEmpty();
		} else if (id == R.id.rangking_btn_city) {
			Intent selectCity = new Intent(this, SelectCityActivity.class);
			startActivityForResult(selectCity, 30001);
		}
	}

	/**
	 * 创建提示框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {

		// Exit dialog opened by the back key; any other id falls through to the base class.
		case 2234:
			d = new AlertDialog.Builder(this)
					.setTitle(R.string.lable_exit_title)
					.setMessage(R.string.lable_exit_message)
					.setPositiveButton(R.string.dialog_ok,
							new ExitConfirmListener(this))
					.setNegativeButton(R.string.dialog_cancel,
							new ExitCancelListener(this)).create();
			break;
		default:
			d = super.onCreateDialog(id);
			break;
		}
		return d;
	}

	@Override
	protected void ssoLoginLoading() {
		loginLoader.showEmptyMessage(getString(R.string.sso_sina_login_loading));
	}

	@Override
	protected void ssoLoginSucess(int snsCode) {
		// After a successful SSO login the personal panel returns to favourites.
		myView.showFavs();
	}

	@Override
	protected void ssoLoginError() {
		loginLoader.showEmptyMessage(getString(R.string.sso_sina_login_error));
	}

	@Override
	protected void appendHandleMessage(Message msg) {
		super.appendHandleMessage(msg);
		int what = msg.what;
		// 67799 and 67801 send the user's city and the screen scale as dpi; the two index requests
		// differ only in action and in the task code the reply carries.
		if (what == 67799) {
			// 首页与版本
			String city = AppConfig.getUser().getCity();
			HttpRequestConfig request = RequestFactory
					.createRequest(ServiceAction.ACTION_21);
			request.putParam("city", city);
			request.putParam("dpi", AppConfig.getScale());
			helper.execute(request, requestCallback, 67800);
		} else if (what == 67801) {
			String city = AppConfig.getUser().getCity();
			HttpRequestConfig request = RequestFactory
					.createRequest(ServiceAction.ACTION_GET_VDYNA_INDEX);
			request.putParam("city", city);
			request.putParam("dpi", AppConfig.getScale());
			helper.execute(request, requestCallback, 67802);
		} else if (what == 67803) {
			// arg1 is the page, arg2 the sort type sent as text and obj the order type; for
			// example arg1 2 and arg2 1 send pageNumber 2 and rangkingType "1". No city is sent.
			int page = msg.arg1;
			int sortType = msg.arg2;
			String queryType = (String) msg.obj;
			String rangkingType = String.valueOf(sortType);
			HttpRequestConfig request = RequestFactory
					.createRequest(ServiceAction.ACTION_GET_RANGKING_LIST);
			request.putParam("rangkingType", rangkingType);
			request.putParam("orderType", queryType);
			request.putParam("pageNumber", page);
			helper.execute(request, requestCallback, 67804);
		} else if (what == 67805) {
			int newPage = msg.arg1;
			// obj must be a String, or the cast throws ClassCastException.
			String qtype = (String) msg.obj;
			String city = AppConfig.getUser().getCity();
			HttpRequestConfig recommendListRequest = RequestFactory
					.createRequest(ServiceAction.ACTION_GET_RECOMMENDER_LIST);
			recommendListRequest.putParam("city", city);
			recommendListRequest.putParam("type", qtype);
			recommendListRequest.putParam("pageNumber", newPage);
			helper.execute(recommendListRequest, requestCallback, 67806);
		} else if (what == 67807) {
			int newPage = msg.arg1;
			String qtype = (String) msg.obj;
			HttpRequestConfig vdynaListRequest = RequestFactory
					.createRequest(ServiceAction.ACTION_GET_VDYNA_LIST);
			vdynaListRequest.putParam("city", AppConfig.getUser().getCity());
			vdynaListRequest.putParam("type", qtype);
			vdynaListRequest.putParam("pageNumber", newPage);
			helper.execute(vdynaListRequest, requestCallback, 67808);
		} else if (67811 == what) {
			// The three personal lists send only the page number.
			int newPage = msg.arg1;
			HttpRequestConfig request = RequestFactory
					.createRequest(ServiceAction.ACTION_GET_FAV_LIST);
			request.putParam("pageNumber", newPage);
			helper.execute(request, requestCallback, 67812);
		} else if (67813 == what) {
			int newPage = msg.arg1;
			HttpRequestConfig request = RequestFactory
					.createRequest(ServiceAction.ACTION_GET_MYQUESITONS);
			request.putParam("pageNumber", newPage);
			helper.execute(request, requestCallback, 67814);
		} else if (67815 == what) {
			int newPage = msg.arg1;
			HttpRequestConfig request = RequestFactory
					.createRequest(ServiceAction.ACTION_GET_MYANSWERS);
			request.putParam("pageNumber", newPage);
			helper.execute(request, requestCallback, 67816);
		} else if (98744 == what) {
			// Sent by requestMessageCount when no user is logged in.
			messageCountView.setVisibility(View.GONE);
		} else if (98745 == what) {
			loginOut(0);
			myView.resetAll();
			myView.showFavs();
			messageCountView.setVisibility(View.GONE);
		} else if (76543 == what) {
			DataMap data = (DataMap) msg.obj;
			// Location result; it is ignored once the user has picked a city in the picker.
			if (data != null && !cityChanged) {
				String city = data.getString("city");
				// Kept as the located city, which the city list marks and sorts first.
				AppConfig.setLocatedCity(city);
				// Only a city the filter accepts becomes the working city: the loaders are
				// registered again and each panel is told whether it is the visible one.
				if (AppConfig.getFilter().accept(city)) {
					AppConfig.setAtLocatedCity(true);
					requestCallback.setView(67806,
							findViewById(R.id.home_rangking_loader));
					requestCallback.setView(67808,
							findViewById(R.id.home_vdyna_loader));
					recommendView.setUserTitle(
							R.id.home_layout_0 == currentLayoutId, city);
					rankingView.updateCity(
							R.id.home_layout_1 == currentLayoutId, city);
					vdynaView.reset();
				}
			}
		}
	}

	public final void exitApp() {
		// Clears the shown flag and storage and sends the exit broadcast before finishing.
		AppConfig.setAppShown(false);
		AppConfig.clearStorage();
		sendBroadcast(new Intent("com.brivonex.mobile.recommend.action.system.exit"));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when favourites, questions or answers changed.
		if (AppConfig.isFavsChanged() || AppConfig.isQuestionsChanged()
				|| AppConfig.isAnswersChanged()) {
			myView.refreshAfterLogin();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			// Waits for focus because the layout heights are not yet measured before then; a root
			// height of zero falls back to the display height.
			if (!metricsApplied & hasFocus) {
				int titleHeigth = RecommendViews.getDimenPixels(
						R.dimen.title_bar_height, 50.0F);
				int measuredHeight = rootView.getHeight();
				if (measuredHeight == 0) {
					measuredHeight = metrics.heightPixels;
				}
				// Example: root 800 px, title 50 px gives 750; with a 60 px tab bar the tab content height is
				// 691.
				int contentHeight = measuredHeight - titleHeigth;
				AppConfig.setScreenWidth(metrics.widthPixels);
				AppConfig.setContentHeight(contentHeight);
				AppConfig.setTabContentHeight(contentHeight - tabGroupView.getHeight()
						+ 1);
				metricsApplied = true;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The badge shows unread answers plus unread questions: 2 and 3 show 5, while 0 and 0 hide it.
	 * Null userInfo also hides it.
	 */
	final void updateMessageCount() {
		if (userInfo != null) {
			int unreadCount = userInfo.getInt("myAnswersMessageNum") + userInfo.getInt("myQuestionMessageNum");
			messageCountView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
			messageCountView.setText(String.valueOf(unreadCount));
		} else {
			messageCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by HomeSessionHandler. A logged-in user fetches counts under 51339, whose reply
	 * stores userInfo and refreshes the badge; otherwise message 98744 hides the badge.
	 */
	public final void requestMessageCount() {
		if (AppConfig.getUser().isLoggedIn()) {
			helper.execute(RequestFactory
					.createRequest(ServiceAction.ACTION_GET_MESSAGECOUNTS),
					requestCallback, 51339);
		} else {
			handler.sendEmptyMessage(98744);
		}
	}

	public final void sendRequest(HttpRequestConfig request) {
		// Code 0 matches no branch of HomeRequestCallback, so only its base onFinish applies.
		helper.execute(request, requestCallback, 0);
	}
}
