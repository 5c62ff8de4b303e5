/*
 * Binds each row of the user's list beyond the plain field mapping. It shows a section header on
 * the first row only, makes the thumbnail open the large picture when one exists, and shows up to
 * three places from the row's "pois" list, each with a name, an address suffix, a star rating and
 * a click target. It then hands off to PassThroughBinder.bindView, and bindImage puts a border on
 * loaded thumbnails.
 */
package com.brivonex.mobile.recommend.activity.user;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.binder.PassThroughBinder;

import java.util.List;

final class UserGoViewBinder extends PassThroughBinder {
	final SystemUserInfoActivity activity;

	UserGoViewBinder(SystemUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void bindView(View view, Object object, int position) {
		try {
			View render = view.findViewById(R.id.user_poid_header);
			// Both branches set the visibility, so the header state depends only on the position.
			render.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

			if (position == 0) {
				View lineView = view.findViewById(R.id.user_poi_line_view);
				TextView lineLabelView = (TextView) view.findViewById(R.id.user_poi_line_label);
				lineView.setBackgroundColor(activity.activityColor);
				lineLabelView.setTextColor(activity.activityColor);
			}

			// The row is read from activity.dataList by position rather than from the object
			// argument, so each entry must be a DataMap.
			DataMap map = (DataMap) activity.dataList.get(position);
			String weiboPicUrl = map.getString("weiboPicUrl");
			String weiboBigPicUrl = map.getString("weiboBigPicUrl");
			// With no large-picture URL the listener is cleared, so tapping the thumbnail does
			// nothing.
			if (!CollectionUtils.isEmpty(weiboBigPicUrl)) {
				ImageView goImageView = ((ImageView) view.findViewById(R.id.user_poi_image));
				goImageView.setOnClickListener(new BigImageClickListener(this, weiboBigPicUrl));
			} else {
				view.findViewById(R.id.user_poi_image).setOnClickListener(null);
			}
			render = view.findViewById(R.id.user_poi_image);
			// INVISIBLE rather than GONE keeps the thumbnail's space in the row when there is no
			// small-picture URL.
			render.setVisibility(CollectionUtils.isEmpty(weiboPicUrl) ? View.INVISIBLE : View.VISIBLE);
			List pois = map.getList("pois");
			// A null or empty list leaves size at 0 and hides all three place blocks. Places after
			// the third are ignored; for example, with two places the first two blocks show and
			// the third is gone.
			int size = 0;

			if (!CollectionUtils.isEmpty(pois))
				size = pois.size();

			render = view.findViewById(R.id.recommend_poi_layout);
			render.setVisibility(size > 0 ? View.VISIBLE : View.GONE);

			render = view.findViewById(R.id.recommend_poi2_layout);
			render.setVisibility(size >= 2 ? View.VISIBLE : View.GONE);

			render = view.findViewById(R.id.recommend_poi3_layout);
			render.setVisibility(size >= 3 ? View.VISIBLE : View.GONE);

			TextView poiName1 = (TextView) view.findViewById(R.id.ydyna_poi_name);
			TextView poiName2 = (TextView) view.findViewById(R.id.ydyna_poi2_name);
			TextView poiName3 = (TextView) view.findViewById(R.id.ydyna_poi3_name);

			// The first place's id becomes the click target of both the row's place layout and the
			// first recommendation block.
			if (size > 0) {
				DataMap poiMap = (DataMap) pois.get(0);
				RecommendViews.setTextWithSuffix(poiName1, poiMap.getString("poiName"), poiMap.getString("poiAddress"));
				LinearLayout star = ((LinearLayout) view.findViewById(R.id.ydyna_poi_index_layout));
				float vValue = poiMap.getFloat("poiVval");
				poiMap.getFloat("poiDval");
				RecommendViews.setStarRating(star, vValue);
				String poiId = poiMap.getString("poiId");
				render = view.findViewById(R.id.user_poi_layout);
				activity.setPoiOnClickListener(render, poiId);
				render = view.findViewById(R.id.recommend_poi_layout);
				activity.setPoiOnClickListener(render, poiId);
			}

			if (size >= 2) {
				DataMap poiMap = (DataMap) pois.get(1);
				RecommendViews.setTextWithSuffix(poiName2, poiMap.getString("poiName"), poiMap.getString("poiAddress"));
				LinearLayout star = ((LinearLayout) view.findViewById(R.id.ydyna_poi2_index_layout));
				float vValue = poiMap.getFloat("poiVval");
				poiMap.getFloat("poiDval");
				RecommendViews.setStarRating(star, vValue);
				String poiId = poiMap.getString("poiId");
				render = view.findViewById(R.id.recommend_poi2_layout);
				activity.setPoiOnClickListener(render, poiId);
			}

			if (size >= 3) {
				DataMap poiMap = (DataMap) pois.get(2);
				RecommendViews.setTextWithSuffix(poiName3, poiMap.getString("poiName"), poiMap.getString("poiAddress"));
				LinearLayout star = ((LinearLayout) view.findViewById(R.id.ydyna_poi3_index_layout));
				float vValue = poiMap.getFloat("poiVval");
				poiMap.getFloat("poiDval");
				RecommendViews.setStarRating(star, vValue);
				String poiId = poiMap.getString("poiId");
				render = view.findViewById(R.id.recommend_poi3_layout);
				activity.setPoiOnClickListener(render, poiId);

			}
		} catch (Exception ex) {
		}

		// Runs after the custom binding whether or not that binding threw, so the field mapping is
		// always applied.
		super.bindView(view, object, position);
	}

	@Override
	public final void bindImage(ImageView imageView, Drawable drawable, String imageUrl, String source) {
		// The drawable must be a BitmapDrawable for the cast to work. A null drawable hides the
		// view (GONE), unlike the INVISIBLE that bindView uses for an empty URL.
		if (drawable != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(RecommendViews.addBorder(((BitmapDrawable) drawable).getBitmap()));
		} else
			imageView.setVisibility(View.GONE);
	}
}
