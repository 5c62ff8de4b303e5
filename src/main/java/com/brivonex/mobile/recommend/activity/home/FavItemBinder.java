/*
 * Completes each favourite row from its own DataMap: distance, average price, and the category
 * name looked up from the app filter by "categoryCode". It also sets the name colour from the home
 * activity, stars from poiVval, and the row of user heads. The tap listener holds the row
 * position, so a tap reads the entry back from the panel's favsItems. bindImage rounds loaded
 * pictures with radius 0 and puts in a placeholder when none came.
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
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.binder.PassThroughBinder;

import java.util.List;

/**
 * Fills the favourite row parts that the plain field mapping does not cover.
 */
final class FavItemBinder extends PassThroughBinder {
	final MyView panel;

	FavItemBinder(MyView panel) {
		this.panel = panel;
	}

	@Override
	public final void bindView(View view, Object data, int position) {
		DataMap map = (DataMap) data;

		double dis = map.getDouble("distance");
		RecommendViews
				.setDistanceText((TextView) view
						.findViewById(R.id.recommend_distance), dis);

		RecommendViews.setAvgText(
				(TextView) view.findViewById(R.id.recommend_avgprice),
				map.getString("poiAvgPrice"));

		((TextView) view.findViewById(R.id.recommend_subtypename))
				.setText(AppConfig.getFilter().getCategoryName(
						map.getString("categoryCode")));

		// The listener keeps this bind's position, so favsItems must match the adapter's order
		// when the tap happens.
		view.findViewById(R.id.recommend_list_layout).setOnClickListener(
				new FavItemClickListener(this, position));

		((TextView) view.findViewById(R.id.recommend_poiname))
				.setTextColor(panel.homeActivity.getActivityColor());

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.recommend_list_index_layout);
		float vval = map.getFloat("poiVval");
		float dval = map.getFloat("poiDval");
		RecommendViews.setStarRating(layout, vval);

		View label = view.findViewById(R.id.recommand_poiusers_label);
		LinearLayout usersLayout = (LinearLayout) view
				.findViewById(R.id.recommand_poiusers);

		// The same "users" list sets both visibilities. A null or empty list hides the label and
		// the heads layout together.
		List users = (List) map.getValue("users");

		label.setVisibility(!CollectionUtils.isEmpty(users) ? View.VISIBLE : View.GONE);

		usersLayout.setVisibility(CollectionUtils.isEmpty(users) ? View.GONE : View.VISIBLE);

		// The heads are drawn even when the layout was just hidden.
		RecommendViews.showUserHeads(panel.homeActivity, usersLayout, users,
				"userPhotoUrl", "userType", position);
	}

	@Override
	public final void bindImage(ImageView v, Drawable d, String url,
			String columnName) {
		// A non-null drawable must be a BitmapDrawable. With null, the no_poi_pic resource is
		// shown and visibility is left unchanged.
		if (d != null) {
			v.setVisibility(View.VISIBLE);
			Bitmap bitmap = RecommendViews.toRoundedCorners(
					((BitmapDrawable) d).getBitmap(), 0.0F);

			v.setImageBitmap(bitmap);
		} else {
			v.setImageResource(R.drawable.no_poi_pic);
		}
	}
}
