/*
 * Binds one user row on the more-users screen. Row 0 also shows and fills the screen header. A
 * DataMap item gets its job label, content visibility, verified icon and click handlers on the
 * content image and user icon, and then the base binder runs. bindImage frames pictures keyed
 * weiboPicUrl, rounds other images, and sets visibility from the url and the drawable.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.graphics.Bitmap;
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

final class MoreUserItemRenderer extends PassThroughBinder {

    MoreUserItemRenderer(RecommendItemMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View v, Object o, int i) {
        // Only the first row carries the header, and a recycled row must hide it again, so
        // visibility is set on every bind.
        v.findViewById(R.id.list_item_more_user_header).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        if (i == 0) {
            activity.bindHeaderViews(v);
        }

        // Non-DataMap items skip the per-user setup and only reach the base binder.
        if (o instanceof DataMap) {
            DataMap item = (DataMap) o;

            ImageView iconView = (ImageView) v.findViewById(R.id.recommend_user_icon);
            ImageView levelView = (ImageView) v.findViewById(R.id.recommend_user_level);

            TextView jobView = (TextView) v.findViewById(R.id.recommender_famus_job);
            if (!CollectionUtils.isEmpty(item.getString("authInfo"))) {
                jobView.setText("( " + item.getString("authInfo") + " )");
                jobView.setVisibility(View.VISIBLE);
            }
            else {
                jobView.setVisibility(View.GONE);
            }

            TextView contentView = ((TextView) v.findViewById(R.id.recommender_famus_content));
            // Only whether the content view shows is decided here; its text is not set in this
            // method.
            if (!CollectionUtils.isEmpty(item.getString("content"))) {
                contentView.setVisibility(View.VISIBLE);
            }
            else {
                contentView.setVisibility(View.GONE);
            }
            RecommendViews.setVerifiedIcon(levelView, item.getString("userType"));

            ImageView contentImageView = (ImageView) v.findViewById(R.id.recommender_famus_content_image);
            // Layouts without a content image view skip the click setup, including the icon
            // listener.
            if (contentImageView != null) {
                String bigImage = item.getString("weiboBigPicUrl");
                String userId = item.getString("userId");
                String sinaUid = item.getString("weiboUid");

                if (!CollectionUtils.isEmpty(bigImage)) {
                    contentImageView.setOnClickListener(new ImageClickListener(this, bigImage));
                } else {
                    // A recycled row clears the listener left from the item it showed before.
                    contentImageView.setOnClickListener(null);
                }

                // The listener is set even when either id is null; goUserInfo receives them as
                // they are.
                iconView.setOnClickListener(new UserInfoClickListener(this, userId, sinaUid));
            }
        }

        super.bindView(v, o, i);
    }

    /**
     * Visibility is first set from the url, then overridden by whether a drawable arrived.
     */
    @Override
    public void bindImage(ImageView iv, Drawable drawable, String url, String key) {
        if (CollectionUtils.isEmpty(url)) {
            iv.setVisibility(View.GONE);
        }
        else {
            iv.setVisibility(View.VISIBLE);
        }

        if (drawable != null) {
            iv.setVisibility(View.VISIBLE);

            // Assumes a BitmapDrawable; any other drawable kind throws ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            if ("weiboPicUrl".equals(key)) {
                iv.setImageBitmap(RecommendViews.addBorder(bitmap));
            }
            else {
                iv.setImageBitmap(RecommendViews.toRoundedCorners(bitmap, 0));
            }
        }
        else {
            // Without a drawable, weiboPicUrl images get a generated no-picture bitmap and stay
            // visible when the url was non-empty, while other images are hidden.
            if ("weiboPicUrl".equals(key)) {
                iv.setImageBitmap(RecommendViews.createNoPicBitmap(activity));
            }
            else {
                iv.setVisibility(View.GONE);
            }
        }
    }

    final RecommendItemMoreActivity activity;
}
