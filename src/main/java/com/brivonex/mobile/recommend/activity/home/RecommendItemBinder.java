/*
 * Binds one row of a ranking list. The entry is fetched from the owning RankingPanel's items by
 * columnIndex, the row's views and click targets are set, and PassThroughBinder binds the rest.
 * Loaded thumbnails get a border, and a missing image becomes a no-picture bitmap.
 */
package com.brivonex.mobile.recommend.activity.home;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.binder.PassThroughBinder;

import java.util.List;

/**
 * 推荐列表绑定器
 */

final class RecommendItemBinder extends PassThroughBinder {

	final RankingPanel owner;

	RecommendItemBinder(RankingPanel owner) {
		this.owner = owner;
	}

	@Override
	public final Object processData(final Object value, final List items, final int index, final String columnName, final View view) {
		// Adds nothing to the inherited conversion.
		return super.processData(value, items, index, columnName, view);
	}

	@Override
	public final void bindView(final View yourView, final Object data, final int columnIndex) {
		// The start marker is shown only on the row at index 0.
		yourView.findViewById(R.id.recommend_list_item_start).setVisibility(columnIndex == 0 ? View.VISIBLE : View.GONE);
		// columnIndex must be a valid index into owner.items, and that entry must be a DataMap.
		DataMap poi = (DataMap) this.owner.items.get(columnIndex);
		String poiId = poi.getString("poiId");
		final String url = poi.getString("poiImgUrl");
		String bigImgUrl = poi.getString("poiBigImgUrl");
		// The tap-to-enlarge listener is attached only when the entry has a big image URL. Without
		// one, a recycled row's thumbnail loses the listener it held, as on a new row.
		if (!CollectionUtils.isEmpty(bigImgUrl)) {
			((ImageView) yourView.findViewById(R.id.recommend_image)).setOnClickListener(new RankingImageClickListener(this, bigImgUrl));
		} else {
			yourView.findViewById(R.id.recommend_image).setOnClickListener(null);
			yourView.findViewById(R.id.recommend_image).setClickable(false);
		}
		// Both the row layout and the place layout open the same place through the activity's
		// helper.
		this.owner.homeActivity.setPoiOnClickListener(yourView.findViewById(R.id.rangking_item_layouts), poiId);
		this.owner.homeActivity.setPoiOnClickListener(yourView.findViewById(R.id.recommend_poi_layout), poiId);
		// The thumbnail is hidden when the entry has no small image URL, even if a big image URL
		// exists.
		yourView.findViewById(R.id.recommend_image).setVisibility(!CollectionUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
		super.bindView(yourView, data, columnIndex);
	}

	@Override
	public final void bindImage(final ImageView imageView, final Drawable drawable, final String url, final String name) {
		if (drawable != null) {
			// A non-null drawable must be a BitmapDrawable for this cast to succeed. A null
			// drawable gets the placeholder.
			imageView.setImageBitmap(RecommendViews.addBorder(((BitmapDrawable) drawable).getBitmap()));
		} else {
			imageView.setImageBitmap(RecommendViews.createNoPicBitmap(this.owner.homeActivity));
		}
	}

}
