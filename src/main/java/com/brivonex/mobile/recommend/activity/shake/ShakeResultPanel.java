/*
 * Drives the shake screen's result panel. show switches the panel to a loading state and slides it
 * in if it is hidden. bindResult then either fills the POI row from the data map or, for null
 * data, shows an empty message. hide slides the panel out. The slide animations are loaded on
 * first use and reused, and PanelShowListener and PanelHideListener handle the title bar and the
 * panel's final visibility.
 */
package com.brivonex.mobile.recommend.activity.shake;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

import java.util.List;

public final class ShakeResultPanel {
	
	/**
	 * 摇一摇结果面板动画对象
	 */
	private Animation showAnimation;
	
	
	/**
	 * Loaded on the first hide and reused afterwards.
	 */
	private Animation hideAnimation;

	/**
	 * 关联的ShakeActivity对象
	 */
	private ShakeActivity activity;
	
	/**
	 * 是POI列表项的View对象，通过绑定POI数据更新此面板的内部多个View的显示，
	 * 比如更新POI名称由poiName.setText()方法设置
	 */
	View rootView;
	
	/**
	 * POI列表项中的POI名称View
	 */
	private TextView poiName;
	
	/**
	 * POI列表项中的星级列表View
	 */
	private LinearLayout indexLayout;
	
	/**
	 * POI列表项中的距离View
	 */
	private TextView distance;
	
	/**
	 * POI列表项中的类型View
	 */
	private TextView subtypeName;
	
	/**
	 * POI列表项中的图片View
	 */
	private ImageView image;
	
	/**
	 * POI列表项中的用户列表Layout
	 */
	private LinearLayout usersLayout;
	
	/**
	 * POI列表项中的用户列表Layout的底部分割线
	 */
	private View usersBottomLine;
	
	
	/**
	 * The reshake and back bars are tinted with the activity colour in the constructor.
	 */
	private LinearLayout reshakeLayout;
	
	private LinearLayout backLayout;

	/**
	 * POI列表项中的用户列表Layout的外层Layout
	 */
	private View usersContainer;
	
	private TextView avgPrice;

	/**
	 * POI列表项中的标题栏View，面板显示动画结束后延时显示
	 */
	View titleBar;
	
	/**
	 * Shows the loading message during a request and the empty-result message for null data; it is
	 * hidden once data is bound.
	 */
	private SimpleLoadingView loader;
	
	private LinearLayout listLayout;
	
	/**
	 * The activity is cast to ShakeActivity, so passing any other Activity throws
	 * ClassCastException.
	 */
	public ShakeResultPanel(Activity activity, View rootView) {
		this.activity = (ShakeActivity) activity;
		this.rootView = rootView;
		poiName = (TextView) rootView.findViewById(R.id.recommend_poiname);
		poiName.setTextColor(this.activity.getActivityColor());
		indexLayout = (LinearLayout) rootView.findViewById(R.id.recommend_list_index_layout);
		distance = (TextView) rootView.findViewById(R.id.recommend_distance);
		subtypeName = (TextView) rootView.findViewById(R.id.recommend_subtypename);
		image = (ImageView) rootView.findViewById(R.id.recommend_image);
		usersLayout = (LinearLayout) rootView.findViewById(R.id.recommand_poiusers);
		usersBottomLine = rootView.findViewById(R.id.recommand_poiusers_bottom_line);
		reshakeLayout = (LinearLayout) rootView.findViewById(R.id.reshake_layout);
		reshakeLayout.setBackgroundColor(this.activity.getActivityColor());
		backLayout = (LinearLayout) rootView.findViewById(R.id.back_layout);
		backLayout.setBackgroundColor(this.activity.getActivityColor());
		titleBar = rootView.findViewById(R.id.shake_poi_title_bar);
		loader = (SimpleLoadingView) rootView.findViewById(R.id.shake_loader);
		listLayout = (LinearLayout) rootView.findViewById(R.id.recommend_list_layout);
		usersContainer = rootView.findViewById(R.id.recommand_poiusers_layout);
		avgPrice = (TextView) rootView.findViewById(R.id.recommend_avgprice);
	}

	public final void hide() {
		if (this.hideAnimation == null) {
			this.hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.push_bottom_fade_out);
			this.hideAnimation.setAnimationListener(new PanelHideListener(this));
		}
		this.rootView.startAnimation(hideAnimation);
	}

	public final void bindResult(DataMap data) {
		if (data != null) {
			// A result replaces the loader with the POI row.
			this.listLayout.setVisibility(View.VISIBLE);
			this.loader.setVisibility(View.GONE);
			this.poiName.setText(data.getString("poiName"));
			RecommendViews.setDistanceText(this.distance, data.getDouble("distance"));
			this.subtypeName.setText(AppConfig.getFilter().getCategoryName(data.getString("categoryCode")));
			
			float poiVval = data.getFloat("poiVval");
			data.getFloat("poiDval");
			RecommendViews.setStarRating(indexLayout, poiVval);
			RecommendViews.loadImageInto(image,  data.getString("poiImgUrl"), R.drawable.no_poi_pic);
			RecommendViews.setAvgText(this.avgPrice,  data.getString("poiAvgPrice"));
			// The users entry is read as a list of DataMap items; an empty list hides the users
			// row.
			List<DataMap> users = (List<DataMap>) data.getValue("users");
			// Cleared first so icons from an earlier shake do not pile up when a new result is
			// bound.
			this.usersLayout.removeAllViews();
			if (!CollectionUtils.isEmpty(users)) {
				this.usersContainer.setVisibility(View.VISIBLE);
				this.usersBottomLine.setVisibility(View.VISIBLE);
				int length = users.size();
				// At most three avatars are shown: five users give three icons.
				if (length > 3) {
					length = 3;
				}
				LayoutInflater layoutInflater = LayoutInflater.from(activity);
				for(int i = 0;i<length;i++) {
					DataMap item = users.get(i);
					// Inflated without a parent, so its size and its 3 px right margin are set
					// explicitly before it is added to the row.
					RelativeLayout userItemLayout = (RelativeLayout) layoutInflater.inflate(R.layout.list_item_image, null);
					ImageView userIcon = (ImageView)userItemLayout.findViewById(R.id.user_icon);
					ImageView userLevel = (ImageView) userItemLayout.findViewById(R.id.user_level);
					int userSize = RecommendViews.getDimenPixels(R.dimen.recommend_list_userimage_controller, 32f);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(userSize, userSize);
					layoutParams.setMargins(0, 0, 3, 0);
					userItemLayout.setLayoutParams(layoutParams);
					this.usersLayout.addView(userItemLayout);
					
					String userImgURL = item.getString("userPhotoUrl");
					String  levelCode = item.getString("userType");
					RecommendViews.setVerifiedIcon(userLevel, levelCode);
					RecommendViews.loadImageInto(userIcon, userImgURL, R.drawable.no_pic_header);
		        }
			}else {
				this.usersContainer.setVisibility(View.GONE);
				this.usersBottomLine.setVisibility(View.GONE);
			}
		} else {
			// Null data leaves the loader showing the empty-result message and hides the row.
			this.loader.showEmptyMessage(activity.getResources().getString(R.string.label_shake_empty_tips));
			this.listLayout.setVisibility(View.GONE);
		}
	}

	public final void show() {
		// Each call resets the panel to loading, so a re-shake while the panel is open swaps the
		// old result for the loader without replaying the slide-in.
		this.loader.setMessages(activity.getResources().getString(R.string.lable_system_loader_message), "");
		this.loader.showLoading();
		this.listLayout.setVisibility(View.GONE);

		// The slide-in runs only when the panel is hidden, for example on the first shake or after
		// hide has made it GONE.
		if (this.rootView.getVisibility() != View.VISIBLE) {
			if (this.showAnimation == null) {
				this.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.push_bottom_fade_in);
				this.showAnimation.setAnimationListener(new PanelShowListener(this));
			}
			this.rootView.startAnimation(this.showAnimation);
			// Made visible right after the animation starts so the view is drawn while it runs.
			this.rootView.setVisibility(View.VISIBLE);
		}
	}

}
