/*
 * Shows one question, found by the "questionId" extra, with its answers in a pull-to-refresh
 * scroll view. loadData requests the question, and onQuestionLoaded fills in the asker, the text
 * and the first page of answers. Later pages are requested by loadMoreAnswers and appended to the
 * shared responseAnswers list behind answerAdapter. A user who is not the owner writes answers in
 * QuestionAnswerActivity (request 656565), and the text it returns is sent by submitAnswer. The
 * owner instead gets an option menu to mark answers useful, not useful or thanked. Actions that
 * need login call goLogin with 12346 or 12347 and are replayed by retryAfterLogin.
 */
package com.brivonex.mobile.recommend.activity.question;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.ListLinearLayout;
import com.brivonex.mobile.ui.view.OptionDialog;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.SimpleLoadingView;
import com.brivonex.mobile.ui.view.SimpleScrollView;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

import java.util.ArrayList;
import java.util.List;

public class QuestionIndexActivity extends BaseActivity{
	private String questionId;
	private ImageView askerIcon;
	ImageView askerLevelIcon;
	private TextView askerName;
	private TextView questionContent;
	private ImageView questionImage;
	private SimpleLoadingView loadingView;
	private ListLinearLayout answersList;
	
	SimpleScrollView scrollView;
	
	TextView answerInputText;
	private View bottomAnswerLayout;
	
	/**
	 * Page number sent by loadMoreAnswers. Starts at 1 and is set back to 1 by resetPageNumber.
	 */
	int pageNumber=1;
	/**
	 * True when the first page returned by onQuestionLoaded was full according to
	 * RecommendViews.isFullPage.
	 */
	boolean answersHasMore=false;
	/**
	 * Sync choice kept between trips to the answer editor. It is sent with each trip and replaced
	 * by the value the editor returns.
	 */
	private boolean syncSina=true;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			if(656565==requestCode){
				if(57899==resultCode || 57896==resultCode){
					String content=data.getStringExtra("content");
					syncSina=data.getBooleanExtra("sync", true);
					answerInputText.setText(content);
					if(57899==resultCode) submitAnswer();
				}else if(57898==resultCode){
					this.onClick(findViewById(R.id.system_btn_back));
				}
			}else if(data.getBooleanExtra("INTENT_LOGIN", false)){ //登录返回处理
				retryAfterLogin(requestCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Set only for a non-anonymous asker, and read by retryAfterLogin.
	 */
	String userId;
	private OptionDialog answerMenu=null;
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.system_btn_back){
			// RESULT_OK is set for both the back button and the back key.
			this.setResult(RESULT_OK);
			this.finish();
		}else if(id==R.id.system_btn_home){//返回首页
			Intent intent=new Intent(this,SystemHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else if(id==R.id.question_bottom_answer_input){ //回答问题
			// When the user is not logged in, login is started with 12346 so this tap is replayed
			// afterwards.
			if(AppConfig.getUser().isLoggedIn()){
				String answer=answerInputText.getText().toString();
				Intent i=new Intent(this,QuestionAnswerActivity.class);
				i.putExtra("questionId", questionId);
				// An empty field sends "" so the editor opens blank.
				i.putExtra("content",CollectionUtils.isEmpty(answer)?"":answer);
				i.putExtra("sync",syncSina);
				super.startActivityForResult(i, 656565);
			}else{
				goLogin(12346);
			}
		}else if(id==R.id.bottom_input_submit){
			this.submitAnswer();
		}
	}

	private FieldMappingAdapter answerAdapter;
	
	/**
	 * Adds into responseAnswers, the same list the adapter was built on. So the adapter is created
	 * once, and later calls only notify it. The nickname and answerContent fields fill answer_name
	 * and answer_content. The empty or hidden state of loadingView is updated even when nothing
	 * was added.
	 */
	private void appendAnswers(List answers){
		if(!CollectionUtils.isEmpty(answers)){
			responseAnswers.addAll(answers);
			if(answerAdapter==null){
				String[] fields=new String[]{"nickname","answerContent"};
				answerAdapter=new FieldMappingAdapter(this,responseAnswers,R.layout.list_item_qanswer, fields, new int[]{R.id.answer_name,R.id.answer_content});
				answerAdapter.setViewBinder(new AnswerViewBinder(this));
				answersList.setAdapter(answerAdapter);
			}else{
				answerAdapter.notifyDataSetChanged();
			}
		}
		if(CollectionUtils.isEmpty(responseAnswers)){
			this.loadingView.showDefaultEmpty();
		}else{
			this.loadingView.setVisibility(View.GONE);
		}
	}
	
	protected final void loadMoreAnswers(){
		HttpRequestConfig request=RequestFactory.createRequest(ServiceAction.ACTION_GET_QUESTION_MOREANSWER);
		request.putParam("questionId",questionId);
		// pageNumber is sent as it is and is not changed here.
		request.putParam("pageNumber",pageNumber);
		helper.execute(request,this.requestCallback,2241);
	}
	
	List responseAnswers=new ArrayList();
	
	protected final void onQuestionLoaded(ApiResult result){ //加载问题及回答
		// Asker, question and first-page answers all come from the "data" map.
		DataMap data=result.getDataMap("data");
		// isOwner is true when the asker's userId is the signed-in user's.
		isOwner=AppConfig.getUser().isSelf(data.getString("userId"));
		// For an anonymous asker userId is left as it was, so the avatar gets no click listener.
		if(data.getBoolean("isAnon")){//匿名者
			this.askerIcon.setImageResource(R.drawable.anon_user_photo);
		    this.askerLevelIcon.setVisibility(View.GONE);
			this.askerName.setText(R.string.lable_user_anon);
		}else{
			RecommendViews.loadImageInto(askerIcon, data.getString("userPhotoUrl"), 0);
			RecommendViews.setVerifiedIcon(askerLevelIcon, data.getString("userType"));
			this.askerName.setText(data.getString("nickname"));
			userId=data.getString("userId");
			if(!CollectionUtils.isEmpty(userId)) this.askerIcon.setOnClickListener(new MyHomeClickListener(this));
		}
		this.questionContent.setText(data.getString("questionContent"));
		this.questionImage.setVisibility(View.GONE);
		// Cleared first so a reload replaces the answers instead of adding them twice.
		responseAnswers.clear();
		List list=data.getList("answerList");
		this.answersHasMore=RecommendViews.isFullPage(list);
		appendAnswers(list);
		// The owner cannot answer their own question, and only the owner's menu responds to item
		// taps.
		bottomAnswerLayout.setVisibility(isOwner?View.GONE:View.VISIBLE);
		if(isOwner){
			answerMenu.setItemSelectListener(new AnswerActionListener(this));
		}else{
			answerMenu.disableItemClick();
		}
	}
	
	protected final void thankAnswer(String answerId){
		HttpRequestConfig request=RequestFactory.createRequest(ServiceAction.ACTION_ANSWER_THANK);
		request.putParam("questionId",questionId);
		request.putParam("answerId",answerId);
		// Tag 1240 is for thanks, and 1241 below is for the useful marks.
		helper.execute(request,this.requestCallback,1240);
	}
	
	protected final void markAnswerUseful(String answerId,String useful){
		HttpRequestConfig request=RequestFactory.createRequest(ServiceAction.ACTION_ANSWER_USEFUL);
		request.putParam("questionId",questionId);
		request.putParam("answerId",answerId);
		// Sends the useful value under the key "isUserfull".
		request.putParam("isUserfull",useful);
		helper.execute(request,this.requestCallback,1241);
	}
	
	LoadingHost requestCallback=new QuestionIndexRequestCallback(this);
	
	@Override
	protected void loadData(){
		HttpRequestConfig request=RequestFactory.createRequest(ServiceAction.ACTION_GET_QUESTION_ITEM);
		request.putParam("questionId",questionId);
		helper.execute(request,this.requestCallback);
	}
	
	/**
	 * After login, the question is reloaded if isSelf(userId) is true. Otherwise the
	 * blocked action resumes: 12347 reopens the menu for selectedIndex, and 12346 reopens the
	 * answer editor.
	 */
	private void retryAfterLogin(int requestCode){
		if(AppConfig.getUser().isSelf(userId)){
			requestCallback.setView(0, findViewById(R.id.question_list_loader));
			loadData();
		}else{
			if(AppConfig.getUser().isSelf(userId)){
				requestCallback.setView(0, findViewById(R.id.question_list_loader));
				loadData();
			}else{
				if(12347==requestCode){
					this.showAnswerMenu(selectedIndex);
				}else if(12346==requestCode){
					this.onClick(findViewById(R.id.question_bottom_answer_input));
				}
			}
		}
	}
	
	@Override
	protected void ssoLoginSucess(int requestCode) {
		// Hides loadingView before retrying the action that needed login.
		loadingView.setVisibility(View.GONE);
		retryAfterLogin(requestCode);
	}
	
	@Override
	protected void ssoLoginError() {
		Toast.makeText(this, R.string.sso_sina_login_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void ssoLoginLoading() {
		Toast.makeText(this, R.string.sso_sina_login_loading, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_index);
		
		// Null when the launching intent put no "questionId".
		questionId=this.getIntent().getStringExtra("questionId");
		scrollView=(SimpleScrollView)findViewById(R.id.question_item_scroll);
		askerIcon=((ImageView)findViewById(R.id.question_akser_image));
		askerLevelIcon=((ImageView)findViewById(R.id.question_akser_image_level));
		askerName=((TextView)findViewById(R.id.question_asker));
		questionContent=((TextView)findViewById(R.id.question_content));
		questionImage=((ImageView)findViewById(R.id.question_image));
		loadingView=((SimpleLoadingView)findViewById(R.id.question_loader));
		loadingView.setEmptyMessage(getString(R.string.lable_empty_qanswer));
		
		answersList=((ListLinearLayout)findViewById(R.id.question_answers_listview));
		bottomAnswerLayout=findViewById(R.id.question_bottom_answer_layout);
		bottomAnswerLayout.setBackgroundColor(activityColor);
		askerName.setTextColor(activityColor);
		answerInputText=((TextView)findViewById(R.id.question_bottom_answer_input));
		//答案点击菜单
		answerMenu=new OptionDialog(this);
		String[] answerMenuNames=new String[]{
				getString(R.string.system_btn_userful),
				getString(R.string.system_btn_nouseful),
				getString(R.string.system_btn_thank)
			};
		// Group 134 starts with three items: useful, not useful and thank. The two useful items
		// share one icon, and configureAnswerMenu replaces the visible items for each answer.
		answerMenu.putItems(134, answerMenuNames,new int[]{R.drawable.menu_userful,R.drawable.menu_userful,R.drawable.menu_thanks});
		answerMenu.disableMultiSelect();
		
		scrollView.setHeader((SimpleHeader)findViewById(R.id.scroll_header));
		scrollView.setFooter((SimpleFooter)findViewById(R.id.scroll_footer));
		scrollView.setRefreshListener(new QuestionIndexListCallback(this));
		// The view under 0 is the list loader, and the one under 2242 is a progress dialog. 2242
		// is the tag submitAnswer sends with, so that dialog covers answer submission.
		requestCallback.setView(0, findViewById(R.id.question_list_loader));
		requestCallback.setView(2242, RecommendViews.createProgressDialog(this, getString(R.string.lable_question_commit_loader)));
		// Called last so the callback's views and the menu exist before any response arrives.
		this.loadData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){//返回键
			this.setResult(RESULT_OK);
			this.finish();
		}
        return super.onKeyDown(keyCode, event);
	}
	
	private void submitAnswer(){
		if(CollectionUtils.isEmpty(answerInputText.getText().toString())){
			showMessageAlert(R.string.lable_question_append_hini);
		}else{
			// The text comes from answerInputText, which onActivityResult filled from the editor's
			// result.
			String content=answerInputText.getText().toString();
			boolean sync= syncSina;
				HttpRequestConfig request=RequestFactory.createRequest(ServiceAction.ACTION_SUBMIT_ANSWER);
				request.putParam("questionId",questionId);
			request.putParam("answer",content);
			request.putParam("synSina",sync?"SINA":"");
			helper.execute(request,this.requestCallback,2242);
		}
	}
	boolean isOwner=false;
	
	/**
	 * Saved before login is asked for, so retryAfterLogin can reopen the menu for the same answer.
	 */
	int selectedIndex=0;
	
	private void showAnswerMenu(int selected){
		selectedIndex=selected;
		final boolean loggedIn= AppConfig.getUser().isLoggedIn();
		if(!loggedIn){
			goLogin(12347);
		}else{
			// selected must be a valid index into responseAnswers, whose elements are DataMaps.
			DataMap dataMap=(DataMap)responseAnswers.get(selected);
			configureAnswerMenu(dataMap);
			answerMenu.showItems(134);
		}
	}
	
	/**
	 * For isUsefull "Y", the items are useful and thank, item 0 is preselected and thank is index
	 * 1. "N" gives not useful and thank, with the same indices. Any other value, null included,
	 * gives all three items with none preselected and thank at index 2. The thank item is checked
	 * and renamed to thanked when isThanked is true.
	 */
	private void configureAnswerMenu(DataMap answerDataMap){
		String useful=answerDataMap.getString("isUsefull");
		boolean thank=answerDataMap.getBoolean("isThanked");
		if("Y".equals(useful)){
			String[] answerMenuUserfulNames=new String[]{
					getString(R.string.system_btn_userful),
					getString(R.string.system_btn_thank)
				};
			answerMenu.showMainItems(answerMenuUserfulNames,new int[]{R.drawable.menu_userful,R.drawable.menu_thanks});
			answerMenu.setItemSelected(134, 0, true);
		}else if("N".equals(useful)){
			String[] answerMenuUnUserfulNames=new String[]{
					getString(R.string.system_btn_nouseful),
					getString(R.string.system_btn_thank)
				};
			answerMenu.showMainItems(answerMenuUnUserfulNames,new int[]{R.drawable.menu_userful,R.drawable.menu_thanks});
			answerMenu.setItemSelected(134, 0, true);
		}else{
			String[] answerMenuNames=new String[]{
				getString(R.string.system_btn_userful),
				getString(R.string.system_btn_nouseful),
				getString(R.string.system_btn_thank)
			};
			answerMenu.showMainItems(answerMenuNames, new int[]{R.drawable.menu_userful,R.drawable.menu_userful,R.drawable.menu_thanks});
		}
		int thankIndex= (!"Y".equals(useful) && !"N".equals(useful))?2:1;
		answerMenu.setItemSelected(134, thankIndex, thank);
		// Uses the same index as thankIndex: 1 when isUsefull is "Y" or "N", otherwise 2.
		answerMenu.setItemName(("Y".equals(useful) || "N".equals(useful))?1:2, getString(thank?R.string.system_btn_thanked:R.string.system_btn_thank));
	}
	
	//有图片时显示，否则隐藏
	static void showImageDrawable(ImageView view, Drawable drawable){
		if(view!=null){
			if(drawable!=null){
				view.setVisibility(View.VISIBLE);
				view.setImageBitmap(((BitmapDrawable)drawable).getBitmap());
			}else{
				view.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * These static bridges let helper classes in this package reach private members.
	 */
	static void openAnswerMenu(QuestionIndexActivity activity, int selected){
		activity.showAnswerMenu(selected);
	}
	
	static void applyAnswerMenu(QuestionIndexActivity activity, DataMap answerDataMap){
		activity.configureAnswerMenu(answerDataMap);
	}
	
	static void addAnswers(QuestionIndexActivity activity, List answers){
		activity.appendAnswers(answers);
	}
	
	//页码重置为第一页
	static int resetPageNumber(QuestionIndexActivity activity){
		activity.pageNumber=1;
		return 1;
	}
}
