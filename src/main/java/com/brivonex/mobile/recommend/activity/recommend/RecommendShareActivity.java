/*
 * Lets the user write a share text about one place and submit it. onCreate fills a place summary
 * from intent extras and gives ShareResultCallback a progress dialog. The share button sends poiId
 * and the text through helper.execute, and onWindowFocusChanged pins the text box height once it
 * has been laid out.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.ui.view.RecommendViews;

public class RecommendShareActivity extends BaseActivity {
	/*
	 *输入框 
	 */
	private EditText contentEdit;
	
	private boolean layoutAdjusted=false;
	
	private String poiId;
	
	private TextView poiNameView;
	private TextView distanceView;
	private TextView avgPriceView;
	/*
	 * 子类名
	 */
	private TextView subtypeView;
	private LinearLayout indexLayout;

	private LoadingHost submitCallback = new  ShareResultCallback(this);
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Other clicks are left to the base class, which runs first for every view.
		if(v.getId() == R.id.system_btn_share) {
			String content = contentEdit.getText().toString();
			// An empty text is never sent; the user gets a hint alert instead.
			if(!CollectionUtils.isEmpty(content))
			{
				HttpRequestConfig request = RequestFactory.createRequest(ServiceAction.ACTION_SUBMIT_POI_SHARE);
				request.putParam("poiId",poiId);
				request.putParam("content",content);
				helper.execute(request,submitCallback);
			}else
			{
				showMessageAlert(R.string.lable_question_append_hini);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_share);
		contentEdit = (EditText) findViewById(R.id.recommend_tranf_edit);
		poiId = getIntent().getStringExtra("poiId");
		poiNameView=(TextView) findViewById(R.id.recommend_poiname);
		distanceView=(TextView) findViewById(R.id.recommend_distance);
		avgPriceView=(TextView) findViewById(R.id.recommend_avgprice);
		subtypeView=(TextView) findViewById(R.id.recommend_subtypename);
		indexLayout=(LinearLayout) findViewById(R.id.recommend_item_index_layout);//推荐指数层
		
		/*
		 * 设置地点、距离、子类名、人均消费、推荐指数
		 */
		poiNameView.setText(getIntent().getStringExtra("name"));
		// The distance arrives here as ready-made text, where RecommendItemMoreActivity formats a
		// numeric distance.
		distanceView.setText(getIntent().getStringExtra("pdistance"));
		subtypeView.setText(getIntent().getStringExtra("psubtypeName"));
		RecommendViews.setAvgText(avgPriceView,getIntent().getStringExtra("pavg"));
		// A missing pvindex defaults to 0 for the star rating.
		float vIndex=getIntent().getFloatExtra("pvindex", 0);
		getIntent().getFloatExtra("pdindex", 0);
		RecommendViews.setStarRating(indexLayout, vIndex);
		poiNameView.setTextColor(activityColor);
		
		// The progress dialog is handed to the submit callback under key 0 as its loading view.
		submitCallback.setView(0, RecommendViews.createProgressDialog(this,R.string.lable_question_commit_loader));
		
		// Each opening of this screen records one "share" analytics event.
		MobclickAgent.onEvent(this, "share");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus gain comes after layout, so getHeight returns the measured height, and
		// pinning it as an explicit height stops later layout passes from resizing the box.
		// layoutAdjusted is set only on success, so a failure is retried on the next focus gain.
		if(hasFocus && !layoutAdjusted) {
			try {
				int height = contentEdit.getHeight();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				contentEdit.setLayoutParams(lp);
				layoutAdjusted = true;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
