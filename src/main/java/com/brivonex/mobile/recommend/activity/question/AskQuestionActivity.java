/*
 * A screen where the signed-in user writes a question about a place and submits it. The place's
 * name, address and poiId come from the launching intent. onClick checks the text, clears
 * submitEnabled and sends the request through helper with AskRequestCallback. onAskResponse reads
 * the server's data map and, on success, opens QuestionIndexActivity for the new question and
 * finishes. syncWeibo decides whether the SINA and QQ sync flags are sent, and message 57903 in
 * appendHandleMessage makes the ask button work again.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.CircleView;
import com.brivonex.mobile.ui.view.RecommendViews;

public class AskQuestionActivity extends BaseActivity {
	private TextView locationText;
	private TextView locationAddressText;
	CircleView weiboBackground;// 微博背景图
	
	/**
	 * Starts true. Each sync flag sent in onClick is set only when both this is true and the user
	 * has that account bound.
	 */
	boolean syncWeibo=true; // 是否同步到微博
	private EditText contentInput;
	private ImageView userIcon;
	private ImageView userLevelIcon; //微博认证图标

	private ImageView weiboIcon;  // 微博同步图标
	TextView maskToast;
	private ImageView poiIcon;
	/**
	 * Cleared when a question is sent. It is set back to true when the request finishes (message
	 * 57903 from AskRequestCallback), so taps on the ask button are ignored until then.
	 */
	private boolean submitEnabled=true;
	private TextWatcher textWatcher=new CharCountWatcher(this);
	private LoadingHost requestCallback=new AskRequestCallback(this);
	/**
	 * Read from the user config key USER_CONFIG_ISGUIDE_QUESTION in onCreate and passed on as
	 * askCount+1 after a successful ask.
	 */
	private int askCount=0; //第几次提问计数
	TextView sizeText;
	
	//显示提示文字，1.5秒后执行MaskToastRunnable
	static void showMaskToast(AskQuestionActivity activity, int textId){
		activity.maskToast.setText(textId);
		activity.maskToast.setVisibility(View.VISIBLE);
		activity.getHandler().postDelayed(new MaskToastRunnable(activity), 1500L);
	}
	
	//未同步时的颜色
	static int getUnsyncColor(AskQuestionActivity activity){
		return activity.getResources().getColor(R.color.ask_not_syn);
	}
	
	@Override
	protected void appendHandleMessage(Message msg){
		super.appendHandleMessage(msg);
		if(msg.what==57903) submitEnabled=true;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//不处理返回结果
	}
	
	@Override
	public void onClick(View v) {
		// Other views go to BaseActivity only when the ask button is not the one tapped. A tap on
		// the ask button while submitEnabled is false does nothing.
		if(v.getId()==R.id.system_btn_ask  && submitEnabled){
			String value=contentInput.getText().toString();
			if(CollectionUtils.isEmpty(value)){
				showMessageAlert(R.string.lable_ask_must);
			}else if(value.length()<5){
				showMessageAlert(R.string.lable_ask_content_length);
			}else{
				// Cleared before the request is built, so a second tap during the network call is
				// ignored until message 57903 or a successful response.
				submitEnabled=false;
				// Each flag needs the bound account and syncWeibo. For example, with only QQ bound
				// and syncWeibo true, synQQ is "QQ" and synSina is the empty string.
				boolean qq= AppConfig.getUser().isQq() && syncWeibo;
				boolean sina= AppConfig.getUser().isSina() && syncWeibo;
				HttpRequestConfig request=RequestFactory.createRequest(ServiceAction.ACTION_SUBMIT_QUESTION);
				// Fixed values: no reward, not anonymous, and bestTo "0". Only content and poiId
				// come from the user and the intent.
				request.putParam("reward", 0);
				request.putParam("anon", "N");
				request.putParam("synSina", sina?"SINA":"");
				request.putParam("synQQ", qq?"QQ":"");
				request.putParam("bestTo", "0");
				request.putParam("content", value);
				request.putParam("poiId", poiId);
				// 57901 is the tag this request carries to AskRequestCallback.
				helper.execute(request,requestCallback,57901);
			}
		}else{
			super.onClick(v);
		}
	}
	
	private String locationName, locationAddress, poiId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_home_askquestion);
		AppConfig.getUser().isLoggedIn();
		// Any of these three extras is null when the launching intent did not put it.
		locationName = getIntent().getStringExtra("name");
		locationAddress = getIntent().getStringExtra("address");
		poiId=getIntent().getStringExtra("poiId");
		this.userIcon = ((ImageView)findViewById(R.id.ask_user_icon));
		this.userLevelIcon = ((ImageView)findViewById(R.id.ask_user_image_level));
		this.contentInput=((EditText)findViewById(R.id.ask_content));
		this.contentInput.addTextChangedListener(textWatcher);
		
		this.sizeText=(TextView)findViewById(R.id.ask_size_text);
		this.maskToast=((TextView)findViewById(R.id.ask_mask_toast));
		
		weiboIcon=((ImageView)findViewById(R.id.ask_syna_weibo));
		weiboIcon.setBackgroundResource(R.drawable.ask_sina);
		this.locationText = ((TextView)findViewById(R.id.ask_location_text));
		this.locationAddressText = ((TextView)findViewById(R.id.ask_location_address_text));
		locationText.setText(locationName);
		locationAddressText.setText(locationAddress);
		this.poiIcon = ((ImageView)findViewById(R.id.recommend_poi_icon));
		super.getActivityType();
		this.poiIcon.setImageResource(RecommendViews.getPoiFoodIcon());
		
		this.weiboBackground=(CircleView)findViewById(R.id.ask_weibo_bg);
		this.weiboBackground.setOnTouchListener(new AskWeiboTouchListener(this));
		RecommendViews.loadImageInto(userIcon, AppConfig.getUser().getAvatarUrl(), 0);
		RecommendViews.setVerifiedIcon(userLevelIcon, AppConfig.getUser().getLevelIcon());
		
		// The stored count of asked questions. onAskResponse adds one before passing it on.
		this.askCount=AppConfig.getUser().getInt("USER_CONFIG_ISGUIDE_QUESTION");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		final View weiboBack=findViewById(R.id.ask_weibo_layout);
		int bg_width=weiboBack.getWidth();
		int bg_height=weiboBack.getHeight();
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)weiboBackground.getLayoutParams();
		layoutParams.width=bg_width;
		layoutParams.height=bg_height;
		weiboBackground.setLayoutParams(layoutParams);
		weiboBackground.setWidth(layoutParams.width);
		weiboBackground.setHeight(bg_height);
		weiboBackground.setColor(super.getActivityColor());
		weiboBackground.invalidate();
		weiboBackground.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Success needs ret equal to "ok" and an empty errorMessage. If ret is not "ok", nothing
	 * happens here and submitEnabled stays false until message 57903.
	 */
	public final void onAskResponse(ApiResult apiResult){
		DataMap data=apiResult.getData();
		boolean success=data.isEqual("ret", "ok");  //请求是否是正确的
		String messageAlert=data.getString("errorMessage");  //错误信息
		if(success){
			if(CollectionUtils.isEmpty(messageAlert)){
				MobclickAgent.onEvent(AskQuestionActivity.this, "ask_submit");
				// Resets the input and flags before leaving, so the form is clean if this instance
				// is shown again.
				contentInput.setText("");
				submitEnabled=true;
				syncWeibo=true;
				AppConfig.setQuestionsChanged(true);
				Intent intent=new Intent(this,QuestionIndexActivity.class);
				// The new question's id comes from the "result" field. For example, with askCount
				// 2, number is sent as 3.
				intent.putExtra("questionId", data.getString("result"));
				intent.putExtra("number", this.askCount+1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 123456);
				finish();
			}else{
				showMessageAlert(messageAlert);
			}
		}
	}
}
