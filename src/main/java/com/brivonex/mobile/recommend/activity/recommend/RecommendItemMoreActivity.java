/*
 * Shows the users who recommend one place in two tabs, all users and only users with images, each
 * with its own page number, list, has-more flag and loaded flag. loadData requests the page for
 * whichever tab is active and hands the answer to MoreDataCallback. bindHeaderViews fills a header
 * view with place details and a loading, empty or list state for the active tab. Tab clicks swap
 * the adapter's items between the two lists and only fetch for a tab that has not loaded. Asking a
 * question needs a login, reached through the login screen's result or the SSO callbacks.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.question.AskQuestionActivity;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.SimpleLoadingView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;
import com.brivonex.mobile.ui.view.binder.ViewBinder;
import com.brivonex.mobile.ui.view.cache.DrawableCache;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemMoreActivity extends BaseActivity {
	/**
	 * Found inside the header each time bindHeaderViews runs, so it points at the latest header
	 * and stays null until the first call; the SSO callbacks write into it.
	 */
	SimpleLoadingView loadingView;
	private TextView poiNameView,distanceView,subtypeView,avgPriceView;
	private LinearLayout indexLayout;
	private TextView titleView;
	/*
	 * 显示全部与显示有图切换
	 */
	private LinearLayout allTabLayout;
	private TextView allTabText;
	private TextView allNumText;
	private LinearLayout imgTabLayout;
	private TextView imgTabText;
	private TextView imgNumText;
	/*
	 * 地点ID
	 */
	private String poiId="";
	/*
	 * 判断查询的是达人还是知名人士
	 */
	private String viewType;
	/*
	 * 当前页码数
	 */
	int allPageNumber=1;
	int imgPageNumber=1;
	protected DataMap poiData;
	/**
	 * allUsers and imgUsers hold the rows for the two tabs; the adapter shows one of them, or
	 * placeholderUsers while the active tab has nothing to show.
	 */
	List allUsers = new ArrayList();
	List imgUsers = new ArrayList();
	FieldMappingAdapter userAdapter = null;
	boolean hasMoreAll=false;
	boolean hasMoreImg=false;
	boolean allUsersLoaded=false;
	boolean imgUsersLoaded=false;
	/**
	 * True for the all-users tab and false for the image-only tab; it picks the parameters,
	 * request code and page counter in loadData and the header state in bindHeaderViews.
	 */
	boolean showAllTab=true;
	boolean isLoading=false;
	/**
	 * Holds one dummy entry, added in onCreate, so the adapter still has exactly one row while a
	 * tab is loading or empty.
	 */
	List placeholderUsers =new ArrayList();
	private ViewBinder adapterCallback = new MoreUserItemRenderer(this);
	LoadingHost requestCallback = new MoreDataCallback(this);
	SimpleListView listView;
	
	/*
	 * 初始化列表头部视图
	 */
	protected final void bindHeaderViews(View headerLayout) {
		poiNameView=(TextView) headerLayout.findViewById(R.id.recommend_poiname);
		poiNameView.setTextColor(getResources().getColor(R.color.vdyan_user_name));
		distanceView=(TextView) headerLayout.findViewById(R.id.recommend_distance);
		subtypeView=(TextView) headerLayout.findViewById(R.id.recommend_subtypename);
		indexLayout=(LinearLayout) headerLayout.findViewById(R.id.recommend_item_index_layout);
		avgPriceView=(TextView) headerLayout.findViewById(R.id.recommend_avgprice);
		/*
		 * 全部与有图切换
		 */
		allTabLayout=(LinearLayout) headerLayout.findViewById(R.id.option_all_layout);
		allTabText=(TextView)headerLayout.findViewById(R.id.option_all_tv);
		allTabText.setTextColor(getResources().getColor(R.color.vdyan_user_name));
		// "CE" selects the famous label; any other viewType, including null, gets the talent
		// label.
		String tabLabel="CE".equals(viewType)?getResources().getString(R.string.label_recommend_more_tab_famous):getResources().getString(R.string.label_recommend_more_tab_talent);
		allTabText.setText(tabLabel);
		
		allNumText=(TextView)headerLayout.findViewById(R.id.option_all_num_tv);
		imgTabLayout=(LinearLayout) headerLayout.findViewById(R.id.option_img_layout);
		imgTabText=(TextView) headerLayout.findViewById(R.id.option_img_tv);
		imgTabText.setTextColor(getResources().getColor(R.color.vdyan_user_name));
		imgNumText=(TextView)headerLayout.findViewById(R.id.option_img_num_tv);
		// The active tab gets background color 0 and the other tab the inactive color.
		if(showAllTab)
		{
			allTabLayout.setBackgroundColor(showAllTab?0:getResources().getColor(R.color.recommend_item_more_tab_inactive));
			imgTabLayout.setBackgroundColor(showAllTab?getResources().getColor(R.color.recommend_item_more_tab_inactive):0);
		}else
		{
			imgTabLayout.setBackgroundColor(0);
			allTabLayout.setBackgroundColor(getResources().getColor(R.color.recommend_item_more_tab_inactive));
		}
	
		/*
		 * 地点数据
		 */
		if(poiData!=null)
		{
			poiNameView.setText(poiData.getString("poiName"));
			RecommendViews.setDistanceText(distanceView, poiData.getDouble("distance"));
			subtypeView.setText(AppConfig.getFilter().getCategoryName(poiData.getString("categoryCode")));
			float vIndex=poiData.getFloat("poiVval");
			poiData.getFloat("poiDval");
			RecommendViews.setStarRating(indexLayout, vIndex);
			// The counts come from totalNum and totalWithImgNum, so values 12 and 4 show "(12人)"
			// and "(4人)".
			allNumText.setText("("+poiData.getInt("totalNum")+"人)");
			imgNumText.setText("("+poiData.getInt("totalWithImgNum")+"人)");
			RecommendViews.setAvgText(avgPriceView,poiData.getString("poiAvgPrice"));
		}
		/*
		 * 加载的圈圈
		 */
		loadingView= (SimpleLoadingView) headerLayout.findViewById(R.id.recommend_item_loader);
		//附近达人，附近明星分别
		if(!showAllTab&&!imgUsersLoaded|| showAllTab && !allUsersLoaded) {
			headerLayout.findViewById(R.id.recommend_users_item_layout).setVisibility(View.GONE);
			loadingView.showLoading();
		} else if (!showAllTab &&CollectionUtils.isEmpty(imgUsers)||showAllTab&&CollectionUtils.isEmpty(allUsers)) {
			headerLayout.findViewById(R.id.recommend_users_item_layout).setVisibility(View.GONE);
			loadingView.showDefaultEmpty();
		} else {
			headerLayout.findViewById(R.id.recommend_users_item_layout).setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadData() {
		// isLoading is set before the request goes out.
		isLoading=true;
		// "N" asks for all users and "Y" for users with pictures only; the page sent is the active
		// tab's own counter.
		String onlyPic=showAllTab?"N":"Y";
		int page=showAllTab?allPageNumber:imgPageNumber;
		HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_GET_MORE_TELENTS);
		request.putParam("id",poiId);
		request.putParam("moreType",viewType);
		request.putParam("onlyPic",onlyPic);
		request.putParam("pageNumber",page);
		// Request code 12348 marks the all tab and 12347 the image tab; onCreate registers the
		// same loader view under both codes.
		helper.execute(request,requestCallback,showAllTab?12348:12347);
	}
	/*
	 * 发布问题
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent counts as not logged in, so the question screen reopens only after a
		// login that reported INTENT_LOGIN true for request code 12346, the code openAskQuestion
		// passes to goLogin.
		boolean islogin= (data!=null)&&data.getBooleanExtra("INTENT_LOGIN",false);
		if(islogin && requestCode == 12346) {
			openAskQuestion();
		}
		// The base handler runs in every case, after the login check.
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void openAskQuestion() {
		// Without a logged-in user this goes to login instead, and the question flow resumes from
		// onActivityResult or ssoLoginSucess.
		if(AppConfig.getUser().isLoggedIn()) {
			// The event name is "ask_talent" for viewType "TA" and "ask_famus" for anything else.
			MobclickAgent.onEvent(this, "TA".equals(viewType)?"ask_talent":"ask_famus");
			Intent intent = new Intent(this, AskQuestionActivity.class);
			intent.putExtra("mtype", getIntent().getStringExtra("mtype"));
			intent.putExtra("vType", viewType);
			// The name comes from the header's place name view, or an empty string if no header
			// has been bound yet.
			intent.putExtra("name", poiNameView != null ? poiNameView.getText() : "");
			intent.putExtra("address", getIntent().getStringExtra("address"));
			intent.putExtra("poiId", poiId);
			startActivity(intent);
		} else {
			goLogin(12346);
		}
	}
	
	@Override
	public void onClick(View v) {
			switch(v.getId()){
			case R.id.system_back_home_layout:
				goHome();
				break;
			case R.id.ask_q_et:
				openAskQuestion();
				break;
			case R.id.option_all_layout:
				/*
				 * 切换到全部，未加载过则清空数据并重新加载
				 */
				allTabLayout.setBackgroundColor(0);
				imgTabLayout.setBackgroundColor(getResources().getColor(R.color.recommend_item_more_tab_inactive));
				showAllTab=true;
				// A tab that never loaded shows the placeholder row, restarts at page 1 and
				// fetches; a loaded tab just switches to its stored list, or to the placeholder if
				// that list is empty, without a request.
				if(!allUsersLoaded) {
					userAdapter.setItems(placeholderUsers);
					userAdapter.notifyDataSetChanged();
					allPageNumber=1;
					loadData();
				} else {
					userAdapter.setItems(!CollectionUtils.isEmpty(allUsers)?allUsers:placeholderUsers);
					userAdapter.notifyDataSetChanged();
				}
				// The list footer is refreshed here only when the other tab has finished loading.
				if(imgUsersLoaded)
				{
					listView.updateFooterState();
				}
				break;
			case R.id.option_img_layout:
				imgTabLayout.setBackgroundColor(0);
				allTabLayout.setBackgroundColor(getResources().getColor(R.color.recommend_item_more_tab_inactive));
				showAllTab=false;
				if(!imgUsersLoaded) {
					userAdapter.setItems(placeholderUsers);
					userAdapter.notifyDataSetChanged();
					imgPageNumber=1;
					loadData();
				} else {
					userAdapter.setItems(!CollectionUtils.isEmpty(imgUsers)?imgUsers:placeholderUsers);
					userAdapter.notifyDataSetChanged();
				}
				if(allUsersLoaded)
				{
					listView.updateFooterState();
				}
				break;
			default:
				super.onClick(v);
				break;
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_item_more);
		poiId=getIntent().getStringExtra("poiId");
		viewType=getIntent().getStringExtra("vType");
		/*
		 * 显示全部为true，只显示有图为false
		 */
		showAllTab=getIntent().getBooleanExtra("isAll",true);
		titleView=(TextView) findViewById(R.id.system_title);
		if("TA".equals(viewType))
		{
			titleView.setText(getResources().getString(R.string.label_recommend_more_title_talent));
		}else{
			titleView.setText(getResources().getString(R.string.label_recommend_more_title_famous));
		}
		placeholderUsers.add("xx");
		// Both request codes share one loader view, so either tab's request drives the same
		// indicator.
		requestCallback.setView(12348, findViewById(R.id.user_more_loader));
		requestCallback.setView(12347, findViewById(R.id.user_more_loader));
		listView = (SimpleListView) findViewById(R.id.famous_list_view);
		listView.setRefreshListener(new MoreListRefreshCallback(this));
		// The adapter starts on allUsers even when the image tab is active; keys and view ids pair
		// by position, so userNick goes to the name view and userPhotoUrl to the user icon.
		userAdapter = new FieldMappingAdapter(this, allUsers, R.layout.list_item_recommend_users_x,
				new String[] {"userNick","authInfo","content","weiboPicUrl","userPhotoUrl",},
				new int[]{R.id.recommender_famus_name,R.id.recommender_famus_job,R.id.recommender_famus_content,
				R.id.recommender_famus_content_image,R.id.recommend_user_icon});
		userAdapter.setViewBinder(adapterCallback);
		userAdapter.setImageLoader(new DrawableCache());
		userAdapter.setParentView(listView);
		listView.setAdapter(userAdapter);
			loadData();
	}

	@Override
	protected void ssoLoginError() {
		// The SSO callbacks report into the header's loading view, so they rely on bindHeaderViews
		// having run at least once.
		loadingView.showEmptyMessage(getString(R.string.sso_sina_login_error));
	}

	@Override
	protected void ssoLoginLoading() {
		loadingView.showEmptyMessage(getString(R.string.sso_sina_login_loading));
	}

	@Override
	protected void ssoLoginSucess(int tokenCode) {
		loadingView.setVisibility(View.GONE);
		// On SSO success the loader is hidden and the question flow is retried; openAskQuestion
		// checks the login state again.
		openAskQuestion();
	}
}
