/*
 * Fills one answer row from its DataMap. The author block is shown either anonymously or with a
 * photo, a verified icon and a profile click. The actions button opens the answer menu for this
 * row's position. Each profile branch either sets or clears the icon's click listener, so no
 * listener is left over from an earlier binding.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.binder.PassThroughBinder;

/** 列表绑定 */
final class AnswerViewBinder extends PassThroughBinder {
	final QuestionIndexActivity activity;

	AnswerViewBinder(QuestionIndexActivity activity){
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Object data, int position) {
		DataMap answer = (DataMap) data;

		TextView nameView = (TextView)view.findViewById(R.id.answer_name);
		// The author name takes the activity's theme color, both for anonymous answers and for
		// named ones.
		nameView.setTextColor(activity.activityColor);
		ImageView icon = (ImageView)view.findViewById(R.id.answer_user_icon);
		ImageView levelIcon = (ImageView)view.findViewById(R.id.answer_user_icon_level);

		if(answer.getBoolean("isAnon")){
			icon.setImageResource(R.drawable.anon_user_photo);
			//隐藏用户等级
			levelIcon.setVisibility(View.GONE);
			nameView.setText(R.string.lable_user_anon);
			// A recycled row loses the profile click of the answer it showed before.
			view.findViewById(R.id.answer_user_icon_click).setOnClickListener(null);
		}else{
			RecommendViews.loadImageInto(icon, answer.getString("userPhotoUrl"), 0);
			RecommendViews.setVerifiedIcon(levelIcon, answer.getString("userType"));
			String answerUserId = answer.getString("userId");
			view.findViewById(R.id.answer_user_icon_click)
				.setOnClickListener(new UserIconClickListener(this, answerUserId));
		}

		//这里只有问题拥有者才可以点击答案的更多操作
		boolean isShield = answer.getBoolean("isShield");
		View actionView = view.findViewById(R.id.answer_actions);
		// isShield hides the button even from the owner, and its click listener is attached even
		// when the view is GONE.
		actionView.setVisibility((activity.isOwner && !isShield) ? View.VISIBLE : View.GONE);
		// The position is captured at bind time and indexes activity.responseAnswers on click.
		actionView.setOnClickListener(new AnswerActionsClickListener(this, position));
	}

	@Override
	public void bindImage(ImageView view, Drawable drawable, String url, String columnName) {
		// Every loaded image column is handed to QuestionIndexActivity.showImageDrawable without
		// column-specific handling.
		QuestionIndexActivity.showImageDrawable(view, drawable);
	}
}
