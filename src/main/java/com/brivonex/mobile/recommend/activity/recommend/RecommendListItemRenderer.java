/*
 * Binds one row of the recommend list from dataList at the row's index rather than from the passed
 * object. It sets distance, category name, the header on row 0, a click handler, name colour,
 * average price, star rating and the user heads. bindImage rounds any loaded picture and falls
 * back to the no-picture image.
 */
package com.brivonex.mobile.recommend.activity.recommend;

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

final class RecommendListItemRenderer extends PassThroughBinder {

    RecommendListItemRenderer(RecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View v, Object o, int i) {
        // Reads dataList by index and ignores o, so dataList must line up with the adapter's
        // positions.
        DataMap item = (DataMap) (activity.dataList.get(i));

        TextView distance = (TextView) v.findViewById(R.id.recommend_distance);
        RecommendViews.setDistanceText(distance, item.getDouble("distance"));

        String subtypeId = item.getString("categoryCode");
        ((TextView) v.findViewById(R.id.recommend_subtypename)).setText(AppConfig.getFilter().getCategoryName(subtypeId));

        // Set on every bind so a recycled row drops the header it showed at position 0.
        v.findViewById(R.id.recommend_list_header).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        // The click handler sits on the inner layout and captures the row index at bind time.
        v.findViewById(R.id.recommend_list_layout).setOnClickListener(new ListItemClickListener(this, i));

        TextView nameView = (TextView) v.findViewById(R.id.recommend_poiname);
        nameView.setTextColor(activity.activityColor);

        TextView avgView = (TextView) v.findViewById(R.id.recommend_avgprice);
        RecommendViews.setAvgText(avgView, item.getString("poiAvgPrice"));

        LinearLayout starLayout = (LinearLayout) v.findViewById(R.id.recommend_list_index_layout);
        float vval = item.getFloat("poiVval");
        // poiDval is read but not used for the rating
        item.getFloat("poiDval");
        RecommendViews.setStarRating(starLayout, vval);

        View usersLabel = v.findViewById(R.id.recommand_poiusers_label);
        LinearLayout usersLayout = (LinearLayout) v.findViewById(R.id.recommand_poiusers);
        // Both are hidden first and shown again only for a non-empty list, so a recycled row does
        // not keep the previous item's users.
        usersLabel.setVisibility(View.GONE);
        usersLayout.setVisibility(View.GONE);

        List users = (List) item.getValue("users");
        // showUserHeads runs whatever the list holds; visibility is decided afterwards.
        RecommendViews.showUserHeads(activity, usersLayout, users, "userPhotoUrl", "userType", i);

        if (!CollectionUtils.isEmpty(users)) {
            usersLayout.setVisibility(View.VISIBLE);
            usersLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindImage(ImageView iv, Drawable drawable, String url, String key) {
        if (drawable != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageBitmap(RecommendViews.toRoundedCorners(((BitmapDrawable) drawable).getBitmap(), 0));
        }
        else {
            // With no drawable, the view keeps its current visibility and shows the no-picture
            // image.
            iv.setImageResource(R.drawable.no_poi_pic);
        }
    }

    final RecommendListActivity activity;
}
