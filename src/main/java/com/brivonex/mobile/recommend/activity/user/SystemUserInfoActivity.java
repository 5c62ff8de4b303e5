/*
 * Screen for one user's profile and a paged list of their "gos" entries. onCreate reads userId
 * from the intent, finds and tints the views, hooks up the scroll listener and the list adapter,
 * then calls loadData for the first page. loadData and loadMore both send their result to
 * dataCallback (UserInfoCallback), which fills the header, dataList and hasNextPage.
 * SystemUserInfoScrollListener starts refreshes and load-mores, and UserGoViewBinder draws each
 * row from dataList.
 */
package com.brivonex.mobile.recommend.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.ui.view.ListLinearLayout;
import com.brivonex.mobile.ui.view.SimpleLoadingView;
import com.brivonex.mobile.ui.view.SimpleScrollView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;
import com.brivonex.mobile.ui.view.cache.DrawableCache;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

import java.util.ArrayList;
import java.util.List;

public class SystemUserInfoActivity extends BaseActivity {

	private View weiboLayout;

	private View weiboView;

	private View lineView;

	private TextView lineLabelView;

	private ListLinearLayout goListView;

	SimpleLoadingView loadingView;
	View noDataView;

	SimpleScrollView scrollView;

	FieldMappingAdapter adapter;

	private DrawableCache imageLoader;
	/**
	 * Backing list for the adapter, holding DataMap rows. A first-page response replaces it, a
	 * load-more response appends to it, and UserGoViewBinder reads it by position.
	 */
	List dataList = new ArrayList();

	/** 认证信息 */
	TextView authInfoView;
	/** 用户名字 */
	TextView userNameView;
	/** 个人照片 */
	ImageView userImageView;
	/** 用户类型图标 */
	ImageView levelImageView;

	/**
	 * Comes from the profile response. It stays null until a first page succeeds, and while it is
	 * empty WeiboClickListener shows a toast instead of opening a page.
	 */
	protected String weiboUrl;

	private String userId;

	/**
	 * 1-based page index. loadData resets it, the scroll listener increments it before loadMore,
	 * and UserInfoCallback decrements it when a load-more fails.
	 */
	int pageNumber=1;
	/**
	 * Set from each successful response. The scroll listener reports it through hasMore.
	 */
	boolean hasNextPage = false;

	LoadingHost dataCallback = new UserInfoCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);

		userId = getIntent().getStringExtra("userId");
		imageLoader = new DrawableCache();
		authInfoView = (TextView) findViewById(R.id.user_item_job);
		userNameView = (TextView) findViewById(R.id.user_item_name);
		userImageView = (ImageView) findViewById(R.id.user_item_image);
		levelImageView = (ImageView) findViewById(R.id.user_item_image_level);
		goListView = (ListLinearLayout) findViewById(R.id.user_item_go_listview);
		scrollView = (SimpleScrollView) findViewById(R.id.user_item_scroll);
		weiboView = findViewById(R.id.user_item_weibo);
		weiboLayout = findViewById(R.id.user_item_weibo_layout);
		lineView = findViewById(R.id.user_item_line_view);
		lineLabelView = (TextView) findViewById(R.id.user_item_line_label);

		loadingView=(SimpleLoadingView)findViewById(R.id.user_loader);
		noDataView = findViewById(R.id.user_no_data);
		
		weiboLayout.setBackgroundColor(activityColor);
		lineView.setBackgroundColor(activityColor);
		lineLabelView.setTextColor(activityColor);

		scrollView.setHeader((SimpleHeader)findViewById(R.id.scroll_header));
		scrollView.setFooter((SimpleFooter)findViewById(R.id.scroll_footer));
		scrollView.setRefreshListener(new SystemUserInfoScrollListener(this));
		
		weiboView.setOnClickListener(new WeiboClickListener(this));
		userNameView.setTextColor(activityColor);

		// Attaches the loading view for the first request only, because UserInfoCallback.onFinish
		// calls setView(0, null) after each request.
		dataCallback.setView(0, loadingView);
		// Maps "content" to the text view and "weiboPicUrl" to the image view. UserGoViewBinder
		// handles the header, the places and the click targets.
		adapter = new FieldMappingAdapter(
				this,
				dataList,
				R.layout.list_item_usergo,
				new String[] { "content", "weiboPicUrl" },
				new int[] { R.id.user_poi_content, R.id.user_poi_image });

		adapter.setImageLoader(imageLoader);

		adapter.setViewBinder(new UserGoViewBinder(this));
		goListView.setAdapter(adapter);
		// Runs while dataList is still empty, so canLoadMore is false until the first page
		// arrives.
		scrollView.updateRefreshState();
		loadData();
	}

	@Override
	protected void loadData()
	{
		// Only the page counter is reset here. dataList is cleared by UserInfoCallback when the
		// response arrives, so the old rows stay on screen until then.
		pageNumber=1;
		HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_GET_VDYNA_PERSON);
		request.putParam("id", userId);
		helper.execute(request, dataCallback);
	}

	protected final void loadMore()
	{
		// pageNumber has already been advanced by the scroll listener. The 12345 id makes the
		// callback append rows and roll the counter back on failure.
		HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_GET_VDYNA_GOMORE);
		request.putParam("id", userId);
		request.putParam("pageNumber", pageNumber);
		// 12345 标记加载更多的请求
		helper.execute(request, dataCallback, 12345);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
