/*
 * Fills the parts of a dynamic-feed row that the plain field mapping leaves out, reading each
 * row's DataMap from the panel's items by position. It shows the first-row marker, wires the
 * big-image and user-icon taps, shows the auth text in brackets, sets the verified icon and fills
 * up to three POI blocks with name, address, star rating and tap target. bindImage then finishes
 * loaded pictures column by column. The listeners it creates hold this binder and reach the
 * panel's home activity through it.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.graphics.Bitmap;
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

final class DynamicItemBinder extends PassThroughBinder {
	final DynamicPanel panel;

	DynamicItemBinder(DynamicPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void bindView(View view, Object data, int position) {
		try {
			
			View startView = view.findViewById(R.id.vdyna_item_start);
			// Only row 0 shows the start marker. Every other row hides it, which also clears the
			// marker on a recycled view that was once row 0.
			startView.setVisibility(position==0?View.VISIBLE:View.GONE);
			
			// The row data is read from the panel's items at this position rather than from the
			// data argument, so items must stay in step with the adapter's positions.
			DataMap map = (DataMap) this.panel.items.get(position);
			
			final String imageUrl = map.getString("weiboPicUrl");
			
			final String userId = map.getString("weiboUid");
			
			final String bigImageUrl = map.getString("weiboBigPicUrl");
			
			// Without a big picture URL no listener is set here, and a recycled row's image loses
			// the one it held, as on a new row.
			if(!CollectionUtils.isEmpty(bigImageUrl)){
				ImageView imageView = (ImageView) view.findViewById(R.id.ydyna_image);
				imageView.setOnClickListener(new BigImageClickListener(this, bigImageUrl));
			}else{
				view.findViewById(R.id.ydyna_image).setOnClickListener(null);
				view.findViewById(R.id.ydyna_image).setClickable(false);
			}
			
			TextView authView = (TextView) view.findViewById(R.id.ydyna_auth);
			if(!CollectionUtils.isEmpty(map.getString("authInfo"))){
				// The auth text is wrapped in spaced brackets, so "abc" shows as "( abc )". An
				// empty value hides the view instead.
				authView.setText("( "+ map.getString("authInfo") +" )");
				authView.setVisibility(View.VISIBLE);
			}else{
				authView.setVisibility(View.GONE);
			}
			
			ImageView imageUser = (ImageView) view.findViewById(R.id.ydyna_user_icon);
			// The user icon always gets a listener, holding whatever "weiboUid" gave, even when
			// that is empty.
			imageUser.setOnClickListener(new UserClickListener(this, userId));
			
			// Whether the main image shows depends only on the small picture URL. Whether it is
			// clickable depends on the big URL handled above.
			view.findViewById(R.id.ydyna_image).setVisibility(
					CollectionUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
			
			ImageView userIcon = (ImageView) view
					.findViewById(R.id.ydyna_user_icon_level);

			RecommendViews.setVerifiedIcon(userIcon,
					map.getString("userType"));

			// poiLength is 0 when "pois" is null or empty. Only the first three entries are ever
			// shown.
			List poiList = map.getList("pois");
			int poiLength = 0;
			if (!CollectionUtils.isEmpty(poiList)) {
				poiLength = poiList.size();
			}

			// The three POI blocks show by count. For example, with 2 pois the first and second
			// blocks are visible and the third is gone.
			view.findViewById(R.id.recommend_poi_layout).setVisibility(
					poiLength <= 0 ? View.GONE : View.VISIBLE);

			view.findViewById(R.id.recommend_poi2_layout).setVisibility(
					poiLength < 2 ? View.GONE : View.VISIBLE);

			view.findViewById(R.id.recommend_poi3_layout).setVisibility(
					poiLength < 3 ? View.GONE : View.VISIBLE);

			TextView poiname = (TextView) view
					.findViewById(R.id.ydyna_poi_name);
			TextView poiname2 = (TextView) view
					.findViewById(R.id.ydyna_poi2_name);
			TextView poiname3 = (TextView) view
					.findViewById(R.id.ydyna_poi3_name);

			// The first POI also becomes the tap target of the whole item layout, so tapping
			// anywhere in the row opens that POI.
			if (poiLength > 0) {
				DataMap poiData = (DataMap) poiList.get(0);
				RecommendViews.setTextWithSuffix(poiname,
						poiData.getString("poiName"),
						poiData.getString("poiAddress"));

				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.ydyna_poi_index_layout);
				float vval = poiData.getFloat("poiVval");
				float dval = poiData.getFloat("poiDval");
				// Only poiVval drives the stars.
				RecommendViews.setStarRating(layout, vval);

				String poiId = poiData.getString("poiId");

				View itemLayout = view.findViewById(R.id.vdyna_item_layouts);
				this.panel.homeActivity.setPoiOnClickListener(itemLayout, poiId);

				View poiLayout = view.findViewById(R.id.recommend_poi_layout);
				this.panel.homeActivity.setPoiOnClickListener(poiLayout, poiId);
			}
			if (poiLength >= 2) {
				DataMap poiData = (DataMap) poiList.get(1);
				RecommendViews.setTextWithSuffix(poiname2,
						poiData.getString("poiName"),
						poiData.getString("poiAddress"));

				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.ydyna_poi2_index_layout);
				float vval = poiData.getFloat("poiVval");
				float dval = poiData.getFloat("poiDval");
				RecommendViews.setStarRating(layout, vval);

				String poiId = poiData.getString("poiId");

				View poiLayout = view.findViewById(R.id.recommend_poi2_layout);
				this.panel.homeActivity.setPoiOnClickListener(poiLayout, poiId);
			}

			if (poiLength >= 3) {
				DataMap poiData = (DataMap) poiList.get(2);
				RecommendViews.setTextWithSuffix(poiname3,
						poiData.getString("poiName"),
						poiData.getString("poiAddress"));

				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.ydyna_poi3_index_layout);
				float vval = poiData.getFloat("poiVval");
				float dval = poiData.getFloat("poiDval");
				RecommendViews.setStarRating(layout, vval);

				View poiLayout = view.findViewById(R.id.recommend_poi3_layout);
				this.panel.homeActivity.setPoiOnClickListener(poiLayout,
						poiData.getString("poiId"));
			}
			
		} catch (Exception e) {
		}
		// The base binder runs after the custom filling, whether or not that filling threw. An
		// exception inside the try ends the filling at that step, and the later parts of the row
		// are not touched.
		super.bindView(view, data, position);
	}

	/**
	 * d must be a BitmapDrawable when non-null. The "weiboPicUrl" column gets a border or a no-picture
	 * bitmap. Other columns get rounded corners with radius 0, or are just made visible when there
	 * is no image.
	 */
	@Override
	public final void bindImage(ImageView v, Drawable d, String url,
			String columnName) {
		if (d != null) {
			v.setVisibility(View.VISIBLE);
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
			if ("weiboPicUrl".equals(columnName))
				v.setImageBitmap(RecommendViews.addBorder(bitmap));
			else {
				v.setImageBitmap(RecommendViews.toRoundedCorners(bitmap, 0.0F));
			}
		} else if ("weiboPicUrl".equals(columnName)) {
			// With no picture, the main image gets a generated placeholder built from the home
			// activity, and its visibility is left as bindView set it.
			v.setImageBitmap(RecommendViews.createNoPicBitmap(panel.homeActivity));
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}
}
