/*
 * Lists the questions asked about one place, identified by the poiId extra, under a header filled
 * from other intent extras. loadData fetches the page in pageNumber. QuestionListRequestCallback
 * stores each result in questionList and calls updateAdapter. QuestionListCallback changes
 * pageNumber on refresh and load-more. These classes share pageNumber, hasMore, questionList and
 * scrollView through package access.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.ui.view.ListLinearLayout;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleScrollView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;
import com.brivonex.mobile.ui.view.binder.ViewBinder;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends BaseActivity {

	private ListLinearLayout listView;

	private TextView poiNameView, distanceView, subtypeView, avgPriceView;

	private LinearLayout indexLayout;

	private View questionLineView;

	private TextView questionLineLabel;

	private String poiId;

	private boolean syncFlag = false;

	private FieldMappingAdapter adapter;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		this.setContentView(R.layout.question_list_more);
		this.poiId = this.getIntent().getStringExtra("poiId");
		this.poiNameView = (TextView) this
				.findViewById(R.id.recommend_poiname);
		this.distanceView = (TextView) this
				.findViewById(R.id.recommend_distance);
		this.subtypeView = (TextView) this
				.findViewById(R.id.recommend_subtypename);
		this.indexLayout = (LinearLayout) this
				.findViewById(R.id.recommend_item_index_layout);
		this.avgPriceView = (TextView) this
				.findViewById(R.id.recommend_avgprice);
		this.poiNameView.setText(this.getIntent().getStringExtra("name"));
		this.distanceView.setText(this.getIntent().getStringExtra("pdistance"));
		this.subtypeView.setText(this.getIntent().getStringExtra(
				"psubtypeName"));
		RecommendViews.setAvgText(this.avgPriceView, this.getIntent()
				.getStringExtra("pavg"));
		// The value index drives the star rating; when the extra is missing it is 0.
		float valueIndex = this.getIntent().getFloatExtra("pvindex", 0);
		this.getIntent().getFloatExtra("pdindex", 0);
		RecommendViews.setStarRating(this.indexLayout, valueIndex);

		this.questionLineView = this
				.findViewById(R.id.recommend_question_line_view);
		this.questionLineLabel = (TextView) this
				.findViewById(R.id.recommend_question_line_label);
		// The place name, the question divider and its label take the activity's theme color.
		this.poiNameView.setTextColor(this.activityColor);
		this.questionLineView.setBackgroundColor(this.activityColor);
		this.questionLineLabel.setTextColor(this.activityColor);

		this.listView = (ListLinearLayout) this
				.findViewById(R.id.question_listview);
		scrollView = (SimpleScrollView) this.findViewById(R.id.question_list_scroll);
		scrollView.setHeader((SimpleHeader) this.findViewById(R.id.scroll_header));
		scrollView.setFooter((SimpleFooter) this.findViewById(R.id.scroll_footer));
		// scrollView has to be set up before loadData, because the request callback's onFinish
		// calls updateRefreshState on it.
		scrollView.setRefreshListener(new QuestionListCallback(this));

		// Slot 0 holds this loader view only for the first request, because
		// QuestionListRequestCallback.onFinish sets the slot back to null after every load.
		this.requestLoader.setView(0, this.findViewById(R.id.question_list_loader));
		this.loadData();

	}

	SimpleScrollView scrollView;

	List questionList = new ArrayList<>();

	/*------------------回去问题列表------------------*/

	int pageNumber = 1;

	/**
	 * Set from RecommendViews.isFullPage for each result; QuestionListCallback passes it to the
	 * scroll view.
	 */
	boolean hasMore = false;

	/**
	 * Created together with the activity, before onCreate runs, and it receives every request that
	 * loadData starts.
	 */
	LoadingHost requestLoader = new QuestionListRequestCallback(this);

	@Override
	protected void loadData() {
		// Requests the page in pageNumber, so callers set pageNumber first. A result for page 1
		// replaces the list instead of adding to it.
		HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_GET_QUESTION_LIST);
		request.putParam("poiId", poiId);
		request.putParam("pageNumber", pageNumber);
		this.helper.execute(request, requestLoader);
	}

	private ViewBinder adapterListener = new QuestionListViewBinder(this);

	/**
	 * The first call builds the adapter over questionList, mapping nickname and questionContent to
	 * the row's two text views. Later calls only notify it, because the callbacks change the list
	 * in place.
	 */
	void updateAdapter(){
		if(adapter == null){
			this.adapter = new FieldMappingAdapter(this, this.questionList,
					R.layout.list_item_recommend_quesiton, new String[] { "nickname",
							"questionContent" }, new int[] { R.id.question_asker,
							R.id.question_content });
			adapter.setViewBinder(adapterListener);
			this.listView.setAdapter(adapter);
		}else{
			this.adapter.notifyDataSetChanged();
		}
	}
}
