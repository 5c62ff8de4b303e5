/*
 * Holds the dynamic feed list's state: the page number, the loaded and hasMore flags, and the
 * items shared with its adapter and listeners. requestPage sends the current page to the home
 * activity as a message. Results come back through onDataLoaded, which replaces the items on page
 * 1 and appends otherwise before refreshing the adapter. finishLoading then updates the footer and
 * marks the panel loaded. loadIfNeeded requests only until that first finish, and reset rearms it
 * from page 1.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.ui.view.OptionDialog;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;

import java.util.ArrayList;
import java.util.List;

public final class DynamicPanel {
	SystemHomeActivity homeActivity;
	private SimpleListView listView;
	boolean hasMore = false;

	int page = 1;

	private String extra;
	private boolean loaded = false;

	/**
	 * The adapter is built on this very list, and the binder and click listener read it by
	 * position. It is only cleared and added to, never replaced.
	 */
	List items = new ArrayList();

	private FieldMappingAdapter adapter = null;
	private String[] fields = null;
	private OptionDialog emptyView = null;

	public DynamicPanel(Activity activity, View layout) {
		this.homeActivity = ((SystemHomeActivity) activity);

		this.listView = ((SimpleListView) layout.findViewById(R.id.home_vdyna_list));
		this.listView.setRefreshListener(new DynamicListCallback(
				this));
		this.listView
				.setOnItemClickListener(new DynamicItemClickListener(
						this));
		this.listView.finishLoadMore();
		refreshAdapter();
	}

	/**
	 * The first call builds the adapter, mapping each of the five fields to the view at the same
	 * index. Later calls only notify it that the items changed.
	 */
	private void refreshAdapter() {
		if (this.adapter == null) {
			String[] fields = { "userPhotoUrl", "userNick", "content",
					"weiboPicUrl", "authInfo" };
			int[] views = { R.id.ydyna_user_icon, R.id.ydyna_username,
					R.id.ydyna_content, R.id.ydyna_image, R.id.ydyna_auth };

			this.adapter = new FieldMappingAdapter(this.homeActivity,
					this.items, R.layout.list_item_vydna, fields, views);
			this.adapter.setParentView(this.listView);
			this.adapter.setViewBinder(new DynamicItemBinder(this));
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	public final void loadIfNeeded() {
		if (!this.loaded)
			requestPage();
	}

	public final void onDataLoaded(ApiResult result) {
		if (this.page == 1) {
			// Page 1 means a first load or a refresh, so earlier rows are dropped before the new
			// ones are added.
			this.items.clear();
		}
		List data = result.getList("data");
		if (!CollectionUtils.isEmpty(data)) {
			this.items.addAll(data);
		}
		// hasMore is recomputed from this page alone, including when the page is null or empty.
		this.hasMore = RecommendViews.isFullPage(data);

		refreshAdapter();
	}

	public final void requestPage() {
		Message msg = new Message();
		// The page travels in arg1 and extra in obj. The what code tells this panel's request
		// apart from the ranking panel's 67805.
		msg.arg1 = this.page;
		msg.obj = this.extra;
		msg.what = 67807;
		this.homeActivity.sendMessage(msg);
	}

	/**
	 * Clearing loaded makes the next loadIfNeeded send a request for page 1.
	 */
	public final void reset() {
		this.page = 1;
		this.loaded = false;
	}

	public final void finishLoading() {
		this.listView.updateFooterState();
		this.loaded = true;
	}
}
