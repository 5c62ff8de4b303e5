/*
 * Holds the ranking list's state: the page number, the loaded and hasMore flags, and the items its
 * adapter shows. requestPage sends the current page to the home activity as a message. Results
 * return through onDataLoaded, which replaces the items on page 1 and appends otherwise, and
 * through finishLoading, which marks the panel loaded. The shown city is taken from the user
 * config at construction and changed through updateCity, which restarts paging when the city
 * differs.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RankingPanel {
	SystemHomeActivity homeActivity;
	private SimpleListView listView;
	List items = new ArrayList();
	private boolean loaded = false;
	private FieldMappingAdapter adapter = null;
	int page = 1;

	private TextView cityText;

	private String extra = "";

	boolean hasMore = false;

	public RankingPanel(Activity activity, View layout) {
		this.homeActivity = ((SystemHomeActivity) activity);

		this.cityText = ((TextView) layout.findViewById(R.id.rangking_city_text));

		String city = AppConfig.getUser().getCity();
		// An empty configured city leaves the layout's own text in place.
		if (!CollectionUtils.isEmpty(city)) {
			this.cityText.setText(city);
		}

		this.listView = ((SimpleListView) layout.findViewById(R.id.home_rangking_list_recommender));
		this.listView.setRefreshListener(new RankingListCallback(
				this));
		this.listView
				.setOnItemClickListener(new RankingListItemClickListener(
						this));
		this.listView.finishLoadMore();
		refreshAdapter();
	}

	/**
	 * The first call builds the adapter, mapping each of the four fields to the view at the same
	 * index. Later calls only notify it of changed items.
	 */
	private void refreshAdapter() {
		if (this.adapter == null) {
			String[] fields = { "content", "poiImgUrl", "poiAddress", "poiName" };
			int[] views = { R.id.recommend_reason, R.id.recommend_image,
					R.id.recommend_address, R.id.recommend_name };

			this.adapter = new FieldMappingAdapter(this.homeActivity,
					this.items, R.layout.list_item_rangking_recommend, fields,
					views);
			this.adapter.setParentView(this.listView);
			this.adapter.setViewBinder(new RecommendItemBinder(this));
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
		// Page 1 means a first load, a refresh or a city change, so the old rows are dropped
		// first.
		if (this.page == 1) {
			this.items.clear();
		}
		List data = result.getList("data");
		if (!CollectionUtils.isEmpty(data)) {
			this.items.addAll(data);
		}
		// hasMore follows this page alone, including when it came back empty.
		this.hasMore = RecommendViews.isFullPage(data);

		refreshAdapter();
	}

	/**
	 * Example: the shown city is "A" and the call passes "B". With refresh true, page becomes 1
	 * and a request goes out now. With refresh false, loaded is cleared so the next loadIfNeeded
	 * sends it. An empty city is ignored, and the same city only sets the text again.
	 */
	public final void updateCity(boolean refresh, String city) {
		if (!CollectionUtils.isEmpty(city)) {
			if (!city.equals(this.cityText.getText().toString())) {
				this.page = 1;
				if (refresh)
					requestPage();
				else {
					this.loaded = false;
				}
			}
			this.cityText.setText(city);
		}
	}

	public final void finishLoading() {
		this.listView.updateFooterState();
		this.loaded = true;
	}

	public final void requestPage() {
		Message msg = new Message();
		msg.arg1 = this.page;
		msg.obj = this.extra;
		// The what code tells this request apart from the dynamic panel's 67807. The page goes in
		// arg1 and extra in obj.
		msg.what = 67805;
		this.homeActivity.sendMessage(msg);
	}
}
