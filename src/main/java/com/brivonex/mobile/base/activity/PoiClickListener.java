/*
 * On click, opens RecommendItemActivity with the stored poiId as the poiId extra, using request
 * code 123. Exceptions thrown while doing so are caught and ignored. setPoiOnClickListener passes
 * the same activity as both activity and context.
 */
package com.brivonex.mobile.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;

final class PoiClickListener implements View.OnClickListener {

	final BaseActivity activity;
	final Context context;
	final String poiId;

	PoiClickListener(final BaseActivity activity, final Context context,
			final String poiId) {
		this.activity = activity;
		this.context = context;
		this.poiId = poiId;
	}

	@Override
	public final void onClick(final View view) {
		try {
			final Intent intent = new Intent(this.context,
					RecommendItemActivity.class);
			intent.putExtra("poiId", this.poiId);
			this.activity.startActivityForResult(intent, 123);
		} catch (Exception e) {
		}
	}
}
