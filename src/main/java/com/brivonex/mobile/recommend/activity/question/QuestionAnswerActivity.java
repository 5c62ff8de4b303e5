/*
 * A compact editor for one answer, opened with a draft "content" and a "sync" flag and returning
 * both through setResult. The send button returns 57899 when the text is not empty, and tapping
 * the mask or cancelAnswer returns 57896. In this codebase QuestionIndexActivity opens it with
 * request code 656565 and reads those codes. Tapping ask_syna_weibo flips sync and shows a custom
 * toast, and onWindowFocusChanged sizes and colors the sync circle once.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.CircleView;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleRelativeLayout;

public class QuestionAnswerActivity extends BaseActivity {
	private EditText answerInput;
	/**
	 * Taken from the "sync" extra (default true), flipped by taps on ask_syna_weibo, and always
	 * returned in the result.
	 */
	boolean sync=true;
	private String initialContent="";	
	boolean submitted=false;
	int unsyncColor;
	private View weiboLayout;
	CircleView weiboBackground;
	Toast toast;
	TextView toastText;
	/**
	 * Set only after the sync circle has been sized without an exception, so later focus changes
	 * skip the work.
	 */
	private boolean sizeApplied=false;
	private View maskView;
	private boolean active=true;
	
	/**
	 * Packs the current text and sync state even when cancelling, so the caller can keep the draft
	 * on both 57899 and 57896.
	 */
	final void finishWithResult(int resultCode){
		Intent i=new Intent();
		i.putExtra("content", answerInput.getText().toString());
		i.putExtra("sync", sync);
		setResult(resultCode, i);
		finish();
	}
	
	//取消回答并返回
	static void cancelAnswer(QuestionAnswerActivity activity){
		activity.finishWithResult(57896);
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.dialog_bottom_answer_submit){
			if(CollectionUtils.isEmpty(answerInput.getText().toString())){
				showMessageAlert(answerInput.getHint().toString());
			}else{
				// The keyboard is hidden before finishing so it does not stay up over the
				// returning screen.
				submitted=true;
				RecommendViews.hideKeyboard(this, answerInput);
				finishWithResult(57899);
			}
		}else if(id==R.id.dialog_mask){
			finishWithResult(57896);
		}else if(id==R.id.ask_syna_weibo){
			// The toast text shows the state after the flip. The same Toast built in onCreate is
			// reused for every tap.
			sync=!sync;
			if(sync){
				toastText.setText(R.string.lable_ask_sync_weibo);
			}else{
				toastText.setText(R.string.lable_ask_sync_weibo_c);
			}
			toast.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_answer);
		
		initialContent=getIntent().getStringExtra("content");
		// Defaults to true when the caller puts no "sync" extra.
		sync=getIntent().getBooleanExtra("sync", true);
		
		unsyncColor=getResources().getColor(R.color.ask_not_syn);
		maskView=findViewById(R.id.dialog_mask);
	
		answerInput = (EditText)findViewById(R.id.dialog_bottom_answer_input);
		weiboBackground=(CircleView)findViewById(R.id.dialog_weibo_bg);
		weiboBackground.setOnTouchListener(new AnswerSyncTouchListener(this));
		weiboLayout=findViewById(R.id.dialog_weibo_layout);
		findViewById(R.id.dialog_bottom_answer_layout).setBackgroundColor(activityColor);
		
		SimpleRelativeLayout rootLayout=((SimpleRelativeLayout)this.findViewById(R.id.question_answer_root));
		rootLayout.setSizeChangedListener(new ScrollPositionListener(this));
		
		if(!CollectionUtils.isEmpty(initialContent)){
			answerInput.setText(initialContent);
			// Puts the cursor at the end of the restored draft. For example, "hello" puts it at
			// index 5.
			answerInput.setSelection(initialContent.length());
		}
		
		// A plain TextView in the toast_box style serves as the toast's view, centered on the
		// screen, so the two sync labels share one look.
		toastText=new TextView(this);
		toastText.setTextColor(Color.WHITE);
		toastText.setBackgroundResource(R.drawable.toast_box);
		toastText.setPadding(40, 20, 40,20);
		toast=Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setView(toastText);
		toast.setGravity(Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		if(sizeApplied)return; //已经设置好了
		// An exception skips setting sizeApplied, so the next focus change tries again.
		try {

			int width=weiboLayout.getWidth();
			int height=weiboLayout.getHeight();
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)weiboBackground.getLayoutParams();
			layoutParams.width=width;
			layoutParams.height=height;
			weiboBackground.setLayoutParams(layoutParams);
			weiboBackground.setWidth(layoutParams.width);
			weiboBackground.setHeight(height);
			weiboBackground.setColor(super.getActivityColor());
			weiboBackground.invalidate();
			weiboBackground.setVisibility(View.VISIBLE);
			// Overrides the activity color set above with the unsync color when sync is off, so
			// the circle matches the current state.
			weiboBackground.setColor(sync?super.getActivityColor():unsyncColor);
			weiboBackground.invalidate();
			sizeApplied=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
