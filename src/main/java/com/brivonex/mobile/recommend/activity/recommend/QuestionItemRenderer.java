/*
 * Binds one question row on the item screen. The asker label takes the activity colour, and the
 * anonymous label when the item is flagged. The row gets a click handler unless the question is
 * shielded, and then the base binder binds the rest. bindImage frames bitmaps keyed img and rounds
 * the others. When no image arrives, keys other than img fall back to a default header picture.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.binder.PassThroughBinder;

final class QuestionItemRenderer extends PassThroughBinder {

    QuestionItemRenderer(RecommendItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(View v, Object o, int i) {
        // Every item is cast to DataMap unchecked, so any other type throws.
        DataMap item = (DataMap) o;

        TextView askerView = (TextView) v.findViewById(R.id.question_asker);
        if (askerView != null) {
            // Colour is set on each bind so recycled rows keep the activity colour.
            askerView.setTextColor(activity.activityColor);

            // Anonymous askers show a fixed label in place of the nickname, which the adapter has
            // already mapped before calling bindView.
            if (item.getBoolean("isAnon")) {
                askerView.setText(R.string.lable_user_anon);
            }
        }

        TextView qview = (TextView) v.findViewById(R.id.question_content);
        // The listener goes on the whole row v, though it is guarded by the content view being
        // present.
        if (qview != null) {
            String qid = item.getString("questionId");

            // Shielded questions get no click listener, so tapping them opens nothing; a recycled
            // row drops the listener of the question it showed before.
            if (!item.getBoolean("isShield")) {
                v.setOnClickListener(new QuestionClickListener(this, qid));
            } else {
                v.setOnClickListener(null);
            }
        }

        super.bindView(v, o, i);
    }

    @Override
    public void bindImage(ImageView iv, Drawable drawable, String url, String key) {
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            if ("img".equals(key)) {
                iv.setImageBitmap(RecommendViews.addBorder(bitmap));
            }
            else {
                iv.setImageBitmap(RecommendViews.toRoundedCorners(bitmap, 0));
            }
        }
        else {
            // An img key with no drawable leaves whatever image the view already held.
            if (!"img".equals(key)) {
                iv.setImageResource(R.drawable.no_pic_header);
            }
        }
    }

    final RecommendItemActivity activity;
}
