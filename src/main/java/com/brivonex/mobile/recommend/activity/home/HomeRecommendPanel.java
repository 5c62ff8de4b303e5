/*
 * Binds the home header: three category tiles, two recommendation cards, a loader and an
 * empty-state message, and a user title that opens city selection. requestRefresh, refreshIfEmpty
 * and setUserTitle put the panel into its loading state and post a message code to the owning
 * SystemHomeActivity. showData fills the tiles and cards from a result map. onLoadFinished hides
 * the loader and sets the flags that later gate requestRefresh. The ids of the two shown entries
 * are kept in package fields that the card click listeners read when tapped.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;

import java.util.List;

public final class HomeRecommendPanel {

	private View poiLayout1;
	private View recommenderClick1;
	private ImageView recommenderImage1;
	private ImageView recommenderLevel1;
	private TextView recommenderName1;
	private TextView recommenderJob1;
	private TextView recommenderContent1;
	private TextView poiContent1;
	private LinearLayout poiVindexLayout1;
	private View recommenderImageLayout1;
	private View dataLayout1;

	private View poiLayout2;
	private View recommenderClick2;
	private ImageView recommenderImage2;
	private ImageView recommenderLevel2;
	private TextView recommenderName2;
	private TextView recommenderJob2;
	private TextView recommenderContent2;
	private TextView poiContent2;
	private LinearLayout poiVindexLayout2;
	private View recommenderImageLayout2;
	private View dataLayout2;

	private View loader;
	private View messageLayout;
	private View poiDivider;
	private TextView userTitle;

	private View topRow;
	private View topCategory1;
	private View topCategory2;
	private View topCategory3;
	private TextView topLabel1;
	private TextView topLabel2;
	private TextView topLabel3;
	private ImageView topImage1;
	private ImageView topImage2;
	private ImageView topImage3;

	/**
	 * Holds the last map passed to showData and is cleared by resetViews. Its emptiness picks the
	 * empty message in onLoadFinished and decides whether refreshIfEmpty reloads.
	 */
	private DataMap currentInfo;
	private boolean loaded = false;
	private boolean indexLoaded = false;
	/**
	 * The constructor casts to this type, so passing any other Activity throws there.
	 */
	SystemHomeActivity activity;

	/**
	 * These four ids are written only by showData and read by the card click listeners, so a tap
	 * before any data arrives passes null.
	 */
	String firstWeiboUid;
	String firstPoiId;
	String secondWeiboUid;
	String secondPoiId;

	/**
	 * Every view is looked up in topView once. The tiles start with listeners that read the view's
	 * tag, and these stay until showData installs map-backed listeners.
	 */
	public HomeRecommendPanel(Activity activity, View topView) {
		this.activity = (SystemHomeActivity) activity;

		this.poiLayout1 = topView.findViewById(R.id.recommend_poi_layout);
		this.recommenderClick1 = topView.findViewById(R.id.recommender_image_click);
		this.recommenderImage1 = (ImageView) topView.findViewById(R.id.recommender_image);
		this.recommenderLevel1 = (ImageView) topView.findViewById(R.id.recommender_level);
		this.recommenderName1 = (TextView) topView.findViewById(R.id.recommender_name);
		this.recommenderJob1 = (TextView) topView.findViewById(R.id.recommender_job);
		this.recommenderContent1 = (TextView) topView.findViewById(R.id.recommender_content);
		this.poiContent1 = (TextView) topView.findViewById(R.id.recommend_poi_content);
		this.poiVindexLayout1 = (LinearLayout) topView.findViewById(R.id.recommend_poi_vindex_layout);
		this.recommenderImageLayout1 = topView.findViewById(R.id.recommender_image_layout);
		this.dataLayout1 = topView.findViewById(R.id.home_index_datas_layout);

		this.poiLayout2 = topView.findViewById(R.id.recommend_poi_layout2);
		this.recommenderClick2 = topView.findViewById(R.id.recommender_image_click2);
		this.recommenderImage2 = (ImageView) topView.findViewById(R.id.recommender_image2);
		this.recommenderLevel2 = (ImageView) topView.findViewById(R.id.recommender_level2);
		this.recommenderName2 = (TextView) topView.findViewById(R.id.recommender_name2);
		this.recommenderJob2 = (TextView) topView.findViewById(R.id.recommender_job2);
		this.recommenderContent2 = (TextView) topView.findViewById(R.id.recommender_content2);
		this.poiContent2 = (TextView) topView.findViewById(R.id.recommend_poi_content2);
		this.poiVindexLayout2 = (LinearLayout) topView.findViewById(R.id.recommend_poi_vindex_layout2);
		this.recommenderImageLayout2 = topView.findViewById(R.id.recommender_image_layout2);
		this.dataLayout2 = topView.findViewById(R.id.home_index_datas_layout2);

		this.loader = topView.findViewById(R.id.home_recomend_loader);
		this.messageLayout = topView.findViewById(R.id.home_recomend_message_layout);
		this.poiDivider = topView.findViewById(R.id.poi_divider);

		this.topRow = topView.findViewById(R.id.home_top_2);
		this.topCategory1 = topView.findViewById(R.id.home_top_v_1);
		this.topCategory2 = topView.findViewById(R.id.home_top_v_2);
		this.topCategory3 = topView.findViewById(R.id.home_top_v_3);
		this.topLabel1 = (TextView) topView.findViewById(R.id.system_top_label_1);
		this.topLabel2 = (TextView) topView.findViewById(R.id.system_top_label_2);
		this.topLabel3 = (TextView) topView.findViewById(R.id.system_top_label_3);
		this.topImage1 = (ImageView) topView.findViewById(R.id.home_top_1_image);
		this.topImage2 = (ImageView) topView.findViewById(R.id.home_top_2_image);
		this.topImage3 = (ImageView) topView.findViewById(R.id.home_top_3_image);

		this.topCategory1.setOnClickListener(new TopCategory1ClickListener(this));
		this.topCategory2.setOnClickListener(new TopCategory2ClickListener(this));
		this.topCategory3.setOnClickListener(new TopCategory3ClickListener(this));

		this.userTitle = (TextView) topView.findViewById(R.id.user_title);
		String userTitle = AppConfig.getUser().getUserTitle();
		// An empty stored title leaves the layout's own text in place.
		if (!CollectionUtils.isEmpty(userTitle)) {
			this.userTitle.setText(userTitle);
		}
		topView.findViewById(R.id.user_title_layout).setOnClickListener(new SelectCityClickListener(this));
	}

	/**
	 * Puts the panel into its loading state. The first card becomes INVISIBLE and keeps its space,
	 * while the second card and the divider become GONE.
	 */
	private void resetViews() {
		currentInfo = null;
		dataLayout1.setVisibility(View.INVISIBLE);
		dataLayout2.setVisibility(View.GONE);
		poiDivider.setVisibility(View.GONE);
		loader.setVisibility(View.VISIBLE);
		messageLayout.setVisibility(View.GONE);
	}

	/**
	 * Does nothing while loaded is true. Sends 67801 once indexLoaded is set, 67799 before that.
	 * onLoadFinished sets both flags.
	 */
	public final void requestRefresh() {
		if (!loaded) {
			resetViews();
			activity.sendEmptyMessage(indexLoaded ? 67801 : 67799);
		}
	}

	/**
	 * A null or empty map is stored but changes no views.
	 */
	public final void showData(DataMap dataMap) {
		this.currentInfo = dataMap;
		if (!CollectionUtils.isEmpty(this.currentInfo)) {
			List topCategory = dataMap.getList("popularCategory");
			// The tiles are filled only from three or more entries, one per tile. With fewer, they
			// keep what they showed.
			if (!CollectionUtils.isEmpty(topCategory) && topCategory.size() >= 3) {
				//界面有3个小分类入口
				DataMap top1 = (DataMap) topCategory.get(0);
				DataMap top2 = (DataMap) topCategory.get(1);
				DataMap top3 = (DataMap) topCategory.get(2);
				// The tile images take the row's current size, which is 0 by 0 if the row has not
				// been laid out yet.
				int width = this.topRow.getWidth();
				int height = this.topRow.getHeight();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				this.topImage1.setLayoutParams(params);
				this.topImage2.setLayoutParams(params);
				this.topImage3.setLayoutParams(params);
				RecommendViews.loadImageInto(this.topImage1, top1.getString("categoryPicUrl"), 0);
				RecommendViews.loadImageInto(this.topImage2, top2.getString("categoryPicUrl"), 0);
				RecommendViews.loadImageInto(this.topImage3, top3.getString("categoryPicUrl"), 0);
				this.topLabel1.setText(top1.getString("sinaCategoryName"));
				this.topLabel2.setText(top2.getString("sinaCategoryName"));
				this.topLabel3.setText(top3.getString("sinaCategoryName"));
				this.topCategory1.setOnClickListener(new SinaCategory1ClickListener(this, top1));
				this.topCategory2.setOnClickListener(new SinaCategory2ClickListener(this, top2));
				this.topCategory3.setOnClickListener(new SinaCategory3ClickListener(this, top3));
			}

			// The list is used without a null check, so a map lacking this key throws on size().
			List recommendList = this.currentInfo.getList("lastVInfoData");
			int size = recommendList.size();
			// With size 1 the first card fills and the second card and divider hide. With size 0
			// only the first card's space remains, empty.
			if (size > 0) {
				dataLayout1.setVisibility(View.VISIBLE);
				DataMap poiInfo = (DataMap) recommendList.get(0);
				RecommendViews.loadImage(recommenderImage1, "USER", poiInfo.getString("userPhotoUrl"), 0);
				recommenderName1.setText(poiInfo.getString("userNick"));
				recommenderJob1.setText(poiInfo.getString("authInfo"));
				recommenderContent1.setText(poiInfo.getString("content"));
				String poiName = poiInfo.getString("poiName");
				String poiAddress = poiInfo.getString("poiAddress");
				// Text is the place name alone, or for example "Cafe(Main St)" when an address is
				// present.
				poiContent1.setText(poiName);
				if (!CollectionUtils.isEmpty(poiAddress)) {
					poiContent1.setText(poiName + "(" + poiAddress + ")");
				}
				RecommendViews.setVerifiedIcon(recommenderLevel1, poiInfo.getString("userType"));
				float poiVval = poiInfo.getFloat("poiVval");
				poiInfo.getFloat("poiDval");
				// The star row is driven by poiVval alone.
				RecommendViews.setStarRating(poiVindexLayout1, poiVval);
				firstWeiboUid = poiInfo.getString("weiboUid");
				firstPoiId = poiInfo.getString("poiId");

				// Listeners are re-created on each call. Both the place row and the image block
				// open the place.
				recommenderClick1.setOnClickListener(new FirstRecommenderClickListener(this));
				poiLayout1.setOnClickListener(new FirstPoiClickListener(this));
				recommenderImageLayout1.setOnClickListener(new FirstPoiClickListener(this));
			} else {
				dataLayout1.setVisibility(View.INVISIBLE);
			}
			
			// The divider is shown only together with the second card, so it never separates a
			// lone card.
			if (size > 1) {
				dataLayout2.setVisibility(View.VISIBLE);
				poiDivider.setVisibility(View.VISIBLE);
				DataMap poiInfo2 = (DataMap) recommendList.get(1);
				RecommendViews.loadImage(this.recommenderImage2, "USER", poiInfo2.getString("userPhotoUrl"), 0);
				this.recommenderName2.setText(poiInfo2.getString("userNick"));
				this.recommenderJob2.setText(poiInfo2.getString("authInfo"));
				this.recommenderContent2.setText(poiInfo2.getString("content"));
				String poiName = poiInfo2.getString("poiName");
				String poiAddress = poiInfo2.getString("poiAddress");
				this.poiContent2.setText(poiName);
				if (!CollectionUtils.isEmpty(poiAddress)) {
					this.poiContent2.setText(poiName + "(" + poiAddress + ")");
				}
				RecommendViews.setVerifiedIcon(this.recommenderLevel2, poiInfo2.getString("userType"));
				float poiVval = poiInfo2.getFloat("poiVval");
				poiInfo2.getFloat("poiDval");
				RecommendViews.setStarRating(this.poiVindexLayout2, poiVval);
				this.secondWeiboUid = poiInfo2.getString("weiboUid");
				this.secondPoiId = poiInfo2.getString("poiId");
				recommenderClick2.setOnClickListener(new SecondRecommenderClickListener(this));
				poiLayout2.setOnClickListener(new SecondPoiClickListener(this));
				recommenderImageLayout2.setOnClickListener(new SecondPoiClickListener(this));
			} else {
				this.dataLayout2.setVisibility(View.GONE);
				this.poiDivider.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles non-empty titles only. On a change, refresh true resets and sends 67801, while
	 * refresh false only clears loaded. The title is stored and cached even when unchanged.
	 */
	public final void setUserTitle(boolean refresh, String userTitle) {
		if (!CollectionUtils.isEmpty(userTitle)) {
			// The comparison is against the text currently displayed, not the stored config value.
			if (!userTitle.equals(this.userTitle.getText().toString())) {
				if (refresh) {
					resetViews();
					activity.sendEmptyMessage(67801);
				} else {
					loaded = false;
				}
			}

			this.userTitle.setText(userTitle);
			AppConfig.getUser().setUserTitle(userTitle);
			AppConfig.saveCache();
		}
	}

	/**
	 * Sets indexLoaded so later refreshes send 67801, and sets loaded so requestRefresh is
	 * ignored. The message layout appears when no data is held.
	 */
	public final void onLoadFinished() {
		this.indexLoaded = true;
		loaded = true;
		if (CollectionUtils.isEmpty(this.currentInfo)) {
			// Both cards and the divider are hidden so that the message stands alone when no data
			// arrived.
			dataLayout1.setVisibility(View.INVISIBLE);
			dataLayout2.setVisibility(View.GONE);
			poiDivider.setVisibility(View.GONE);
			messageLayout.setVisibility(View.VISIBLE);
		} else {
			messageLayout.setVisibility(View.GONE);
		}

		loader.setVisibility(View.GONE);
	}

	/**
	 * Reloads only when no data is held. Unlike requestRefresh, it ignores loaded.
	 */
	public final void refreshIfEmpty() {
		if (CollectionUtils.isEmpty(this.currentInfo)) {
			resetViews();
			activity.sendEmptyMessage(67801);
		}
	}

}
