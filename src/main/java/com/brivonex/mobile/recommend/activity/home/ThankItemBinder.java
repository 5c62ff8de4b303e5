package com.brivonex.mobile.recommend.activity.home;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.binder.PassThroughBinder;

/**
 * Shows a mark for thank and useful entries and wires the click for that row.
 */
final class ThankItemBinder extends PassThroughBinder {
	final MyView panel;

	ThankItemBinder(MyView panel) {
		this.panel = panel;
	}

	@Override
	public final void bindView(View view, Object data, int position) {
		DataMap map = (DataMap) data;

		String mark = null;
		String thankId = map.getString("thankId");
		String fulId = map.getString("userFulId");
		TextView qnew = (TextView) view.findViewById(R.id.q_new);
		View qr = view.findViewById(R.id.q_new_layout);
		// Both ids give the combined mark, and one id gives its own mark. With neither, mark stays
		// null and the badge is hidden.
		if ((!CollectionUtils.isEmpty(thankId))
				&& (!CollectionUtils.isEmpty(fulId)))
			mark = "有用，谢";
		else if (!CollectionUtils.isEmpty(thankId))
			mark = "谢";
		else if (!CollectionUtils.isEmpty(fulId)) {
			mark = "有用";
		}
		qr.setVisibility(mark != null ? View.VISIBLE : View.GONE);
		qnew.setText(mark);

		ImageView userIcon = (ImageView) view
				.findViewById(R.id.answer_user_icon_level);
		RecommendViews.setVerifiedIcon(userIcon, map.getString("userType"));

		// Shielded entries get no click listener, and a recycled row loses the one it held.
		if (!map.getBoolean("isShield"))
			view.setOnClickListener(new ThankItemClickListener(
					this, position));
		else
			view.setOnClickListener(null);
	}

	/**
	 * A null view is ignored. A null drawable hides the view; otherwise d must be a
	 * BitmapDrawable.
	 */
	@Override
	public final void bindImage(ImageView v, Drawable d, String url,
			String columnName) {
		if (v != null) {
			if (d != null) {
				v.setVisibility(View.VISIBLE);
				v.setImageBitmap(((BitmapDrawable) d).getBitmap());
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}
}
