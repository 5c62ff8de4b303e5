/*
 * Binds a question row. It tints the asker name, makes the row open the question unless the
 * question is shielded, and then lets the base binder map the remaining fields. bindImage turns
 * loaded images into bordered or rounded bitmaps.
 */
package com.brivonex.mobile.recommend.activity.question;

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

final class QuestionListViewBinder extends PassThroughBinder{

	final QuestionListActivity activity;

	QuestionListViewBinder(QuestionListActivity activity){
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Object data, int position) {
		DataMap question = (DataMap) data;

		TextView askerNameView = (TextView)view.findViewById(R.id.question_asker);
		// A view missing from the row layout is skipped instead of failing.
		if(askerNameView != null){
			askerNameView.setTextColor(activity.activityColor);
		}

		TextView questionContentView = (TextView)view.findViewById(R.id.question_content);
		if(questionContentView != null){
			String questionId = question.getString("questionId");
			boolean shield = question.getBoolean("isShield");
			// Shielded questions get no click listener, so they cannot be opened; a recycled row
			// loses the one it held.
			if(!shield){
				view.setOnClickListener(new QuestionItemClickListener(this, questionId));
			}else{
				view.setOnClickListener(null);
			}
		}
		super.bindView(view, data, position);
	}

	@Override
	public void bindImage(ImageView view, Drawable d, String url, String columnName) {
		// With no drawable, any column other than "img" shows the no_pic_header placeholder, and
		// an "img" column is left as it was.
		if(d != null){
			// The cast requires a BitmapDrawable. The "img" column gets a border, and every other
			// column goes through toRoundedCorners.
			Bitmap icon = ((BitmapDrawable)d).getBitmap();
			if("img".equals(columnName)){
				view.setImageBitmap(RecommendViews.addBorder(icon));
			}else{
				view.setImageBitmap(RecommendViews.toRoundedCorners(icon, 0));
			}
		}else if(!"img".equals(columnName)){
			view.setImageResource(R.drawable.no_pic_header);
		}
	}
}
