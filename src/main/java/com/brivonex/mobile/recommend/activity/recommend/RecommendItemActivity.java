/*
 * Shows the detail page for one place. onCreate finds and colours the views, then loadData sends a
 * single request for the item named by the poiId intent extra through requestCallback, which also
 * owns the loader view. While loading is true, onClick ignores every tap; after that, taps open
 * the more, question, share, image and map screens, mostly filling their extras from poiData.
 * Favouriting, asking and sharing need a logged-in user: otherwise goLogin is called with 12345,
 * 12346 or 12347, and both onActivityResult and ssoLoginSucess pass that code to handleLoginAction
 * to repeat the action. buildPhoneDialog makes the call dialog that the phone button later shows.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.map.MapShowActivity;
import com.brivonex.mobile.recommend.activity.question.AskQuestionActivity;
import com.brivonex.mobile.recommend.activity.question.QuestionListActivity;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.ListLinearLayout;
import com.brivonex.mobile.ui.view.SimpleLoadingView;
import com.brivonex.mobile.ui.view.binder.ViewBinder;
import com.brivonex.mobile.ui.view.cache.DrawableCache;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.util.ViewUtils;

import java.util.List;

/**
 * POI详细信息
 * 
 */
public class RecommendItemActivity extends BaseActivity {
	/**
	 * Sent as the id parameter of the detail, add-favourite and delete-favourite requests.
	 */
	private String poiId = "";
	private View famousLineView;
	private TextView famousLineLabel;
	private View talentLineView;
	private TextView talentLineLabel;
	private View questionLineView;
	private TextView questionLineLabel;

	TextView poiName;
	TextView poiAddress;
	private TextView poiPhone;

	TextView distance;
	TextView subtypeName;

	LinearLayout indexLayout;
	View questionsLayout;

	LinearLayout imagesLayout;

	ImageView famousImage;
	ImageView famousImageLevel;
	TextView famousCounts;
	TextView famousName;
	TextView famousJob;
	TextView famousContent;
	ImageView famousContentImage;

	ImageView talentImage;
	ImageView talentImageLevel;
	TextView talentCounts;
	TextView talentName;

	ImageView favView;

	ListLinearLayout questionsList;
	LinearLayout famousMoreLayout;
	LinearLayout talentMoreLayout;
	View famousLayout;
	View talentLayout;
	private SimpleLoadingView loader;

	TextView talentContent;

	private View bottomLayout;

	// 数据是否仍在加载中
	boolean loading = true;

	/**
	 * Checked with CollectionUtils.isEmpty by the famous and talent card clicks; while null or
	 * empty, those cards open nothing.
	 */
	List famousList = null;
	List talentList = null;

	private TextView titleView;
	/**
	 * Detail record for the place. The more, card and ask branches read it directly once loading
	 * is false. The share and question-list branches still open their screens without extras when
	 * it is null, while the map and image branches open nothing.
	 */
	DataMap poiData;
	TextView avgPrice;

	DrawableCache imageLoader = null;
	/**
	 * Chooses which favourite request toggleFavorite sends; toggleFavorite itself leaves it
	 * unchanged.
	 */
	boolean favorited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView below sets activityColor again, to the title bar's colour, before any
		// line, label, title or bottom bar is coloured from it.
		activityColor = 0;
		setContentView(R.layout.recommend_item);
		// getStringExtra returns null when the extra is missing, and that null then becomes the id
		// parameter in loadData.
		poiId = getIntent().getStringExtra("poiId");
		titleView = (TextView) findViewById(R.id.system_title);
		titleView.setText(ViewUtils.getTitle(activityType));
		poiName = (TextView) findViewById(R.id.recommend_poiname);
		poiAddress = (TextView) findViewById(R.id.recommend_poiaddress);
		poiPhone = (TextView) findViewById(R.id.recommend_poiphone);
		distance = (TextView) findViewById(R.id.recommend_distance);
		subtypeName = (TextView) findViewById(R.id.recommend_subtypename);

		indexLayout = (LinearLayout) findViewById(R.id.recommend_item_index_layout);
		imagesLayout = (LinearLayout) findViewById(R.id.recommend_images);

		famousImage = (ImageView) findViewById(R.id.recommend_famus_image);
		famousImageLevel = (ImageView) findViewById(R.id.recommend_famus_image_level);
		famousCounts = (TextView) findViewById(R.id.recommend_famous_counts);
		famousName = (TextView) findViewById(R.id.recommender_famus_name);
		famousJob = (TextView) findViewById(R.id.recommender_famus_job);
		famousContent = (TextView) findViewById(R.id.recommender_famus_content);
		famousContentImage = (ImageView) findViewById(R.id.recommender_famus_content_image);

		famousMoreLayout = (LinearLayout) findViewById(R.id.recommender_famus_more_layout);
		talentMoreLayout = (LinearLayout) findViewById(R.id.recommender_talent_more_layout);

		talentImage = (ImageView) findViewById(R.id.recommend_talent_image);
		talentImageLevel = (ImageView) findViewById(R.id.recommend_talent_image_level);
		talentCounts = (TextView) findViewById(R.id.recommend_talent_counts);
		talentName = (TextView) findViewById(R.id.recommender_talent_name);
		talentContent = (TextView) findViewById(R.id.recommender_talent_content);

		questionsList = (ListLinearLayout) findViewById(R.id.recommend_questions_listview);
		questionLineView = findViewById(R.id.recommend_question_line_view);
		questionLineLabel = (TextView) findViewById(R.id.recommend_question_line_label);
		talentLineView = findViewById(R.id.recommend_talent_line_view);
		talentLineLabel = (TextView) findViewById(R.id.recommend_talent_line_label);

		famousLineView = findViewById(R.id.recommend_famous_line_view);
		famousLineLabel = (TextView) findViewById(R.id.recommend_famous_line_label);

		famousLayout = findViewById(R.id.item_famous_layout);
		talentLayout = findViewById(R.id.item_talent_layout);
		questionsLayout = findViewById(R.id.item_questions_layout);

		loader = (SimpleLoadingView) findViewById(R.id.recommend_item_loader);

		questionLineView.setBackgroundColor(activityColor);
		talentLineView.setBackgroundColor(activityColor);
		famousLineView.setBackgroundColor(activityColor);

		talentLineLabel.setTextColor(activityColor);
		questionLineLabel.setTextColor(activityColor);
		famousLineLabel.setTextColor(activityColor);

		bottomLayout = (LinearLayout) findViewById(R.id.recommend_item_botttom_layout);

		bottomLayout.setBackgroundColor(activityColor);
		poiName.setTextColor(activityColor);

		imageLoader = new DrawableCache();

		// The loader is bound to requestCallback under key 0 before loadData sends the first
		// request through that same callback.
		requestCallback.bindLoader(0, loader);

		this.loadData();

		// One toast is reused with a custom view: white text on the toast_box drawable, padded 60
		// by 40 pixels, centred, long duration, with empty text to start.
		toastView = new TextView(RecommendItemActivity.this);
		toastView.setTextColor(Color.WHITE);
		toastView.setBackgroundResource(R.drawable.toast_box);
		toastView.setPadding(60, 40, 60, 40);
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.setGravity(Gravity.CENTER, 0, 0);

		favView = (ImageView) findViewById(R.id.system_btn_fav_view);
		avgPrice = (TextView) findViewById(R.id.recommend_avgprice);

	}

	Toast toast;
	TextView toastView;

	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {
		// The detail request passes no request code, unlike the favourite calls that pass 1245 and
		// 1246. requestCallback handles it either way.
		HttpRequestConfig request = RequestFactory
				.createRequest(ServiceAction.ACTION_GET_RECOMMEND_ITME);
		request.putParam("id", poiId);
		this.helper.execute(request, requestCallback);
	}

	@Override
	protected void ssoLoginError() {
		// Login failure and login progress both reuse the loader's empty-message text, so it
		// replaces whatever the loader was showing.
		loader.showEmptyMessage(getString(R.string.sso_sina_login_error));
	}

	@Override
	protected void ssoLoginLoading() {
		loader.showEmptyMessage(getString(R.string.sso_sina_login_loading));
	}

	@Override
	protected void ssoLoginSucess(int requestCode) {

		// Hides the loader so the login status text no longer covers the page, then replays the
		// action tied to the code given to goLogin.
		loader.setVisibility(View.GONE);
		handleLoginAction(requestCode);
	}

	/**
	 * Field initializers run during construction, before onCreate, so requestCallback already
	 * exists when onCreate binds the loader to it.
	 */
	private LoadingHost requestCallback = new RecommendItemLoadCallback(this);
	ViewBinder questionBinder = new QuestionItemRenderer(this);

	/**
	 * 登录返回后继续之前的操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result whose intent carries INTENT_LOGIN as true replays the pending action; a
		// null intent or a false flag goes straight to super.
		if (data != null) {
			final boolean login = data.getBooleanExtra("INTENT_LOGIN", false);
			if (login) {
				handleLoginAction(requestCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void handleLoginAction(int requestCode) {

		// Each code matches a goLogin call in onClick: 12345 favourite, 12346 ask, 12347 share.
		// Ask and share are replayed by calling onClick with that button's view, which checks
		// login again and does nothing while loading is true. Any other code is ignored.
		if (requestCode == 12345) {
			toggleFavorite();
		} else if (requestCode == 12346) {
			onClick(findViewById(R.id.recommend_ask));
		} else if (requestCode == 12347) {
			onClick(findViewById(R.id.recommend_share));
		}
	}

	private void toggleFavorite() {
		// Example: favorited false sends ACTION_ADD_FAV with code 1245, and true sends
		// ACTION_DEL_FAV with code 1246. Both send poiId as id and go through requestCallback.
		if (!favorited) {
			HttpRequestConfig httpRequestConfig = RequestFactory.createRequest(
					ServiceAction.ACTION_ADD_FAV);
			httpRequestConfig.putParam("id", poiId);
			this.helper.execute(httpRequestConfig, requestCallback, 1245);

		} else {

			HttpRequestConfig httpRequestConfig = RequestFactory.createRequest(
					ServiceAction.ACTION_DEL_FAV);
			httpRequestConfig.putParam("id", poiId);
			this.helper.execute(httpRequestConfig, requestCallback, 1246);

		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs for every click, even while loading.
		super.onClick(v);
		// While loading is true, every branch below is skipped, including phone, map and
		// favourite.
		if (loading) {
			return;
		}
		final int viewId = v.getId();
		// The two more rows differ only in vType, TA for talent and CE for famous, and add no
		// isAll extra, unlike the card clicks below.
		if (viewId == R.id.recommend_talent_more_lay) {
			Intent intent = new Intent(this, RecommendItemMoreActivity.class);
			intent.putExtra("mtype", getIntent().getStringExtra("mtype"));
			intent.putExtra("vType", "TA");
			String address = poiData.getString("poiAddress");
			intent.putExtra("address", address);
			intent.putExtra("poiId", poiId);
			startActivity(intent);
		} else if (viewId == R.id.recommend_famous_more_lay) {
			Intent intent = new Intent(this, RecommendItemMoreActivity.class);
			intent.putExtra("mtype", getIntent().getStringExtra("mtype"));
			intent.putExtra("vType", "CE");
			String address = poiData.getString("poiAddress");
			intent.putExtra("address", address);
			intent.putExtra("poiId", poiId);
			startActivity(intent);
		} else if (viewId == R.id.recommender_famus_layout) {
			// The card opens the same screen as the more row but with isAll set to false, and only
			// when famousList has items.
			if (!CollectionUtils.isEmpty(famousList)) {
				Intent intent = new Intent(this, RecommendItemMoreActivity.class);
				intent.putExtra("mtype", getIntent().getStringExtra("mtype"));
				intent.putExtra("vType", "CE");
				String address = poiData.getString("poiAddress");
				intent.putExtra("address", address);
				intent.putExtra("poiId", poiId);
				intent.putExtra("isAll", false);
				startActivity(intent);
			}
		} else if (viewId == R.id.recommender_talent_layout) {
			if (!CollectionUtils.isEmpty(talentList)) {
				Intent intent = new Intent(this, RecommendItemMoreActivity.class);
				intent.putExtra("mtype", getIntent().getStringExtra("mtype"));
				intent.putExtra("vType", "TA");
				String address = poiData.getString("poiAddress");
				intent.putExtra("address", address);
				intent.putExtra("poiId", poiId);
				intent.putExtra("isAll", false);
				startActivity(intent);
			}
		} else if (viewId == R.id.system_btn_fav) {
			// A logged-out user is sent to login with 12345, so handleLoginAction can toggle the
			// favourite on return.
			if (!AppConfig.getUser().isLoggedIn()) {
				this.goLogin(12345);
			} else {
				this.toggleFavorite();
			}
		} else if (viewId == R.id.recommend_ask) {

			if (AppConfig.getUser().isLoggedIn()) {
				// The ask_poi analytics event is logged only for a logged-in user; vType is always
				// CE here.
				MobclickAgent.onEvent(this, "ask_poi");
				Intent intent = new Intent(this, AskQuestionActivity.class);
				intent.putExtra("mtype", getIntent().getStringExtra("mtype"));
				intent.putExtra("vType", "CE");
				String name = poiData.getString("poiName");
				String address = poiData.getString("poiAddress");

				intent.putExtra("name", name);
				intent.putExtra("address", address);
				intent.putExtra("poiId", poiId);

				this.startActivity(intent);
			} else {
				this.goLogin(12346);
			}

		} else if (viewId == R.id.recommend_share) {
			if (AppConfig.getUser().isLoggedIn()) {
				Intent intent = new Intent(this, RecommendShareActivity.class);
				// Distance and subtype are copied from the text on screen, not from poiData; the
				// other values come from poiData.
				if (poiData != null) {
					intent.putExtra("poiId", poiData.getString("poiId"));
					intent.putExtra("pavg", poiData.getString("poiAvgPrice"));
					intent.putExtra("pdindex", poiData.getFloat("poiDval"));
					intent.putExtra("pvindex", poiData.getFloat("poiVval"));
					intent.putExtra("pdistance", this.distance.getText().toString());
					intent.putExtra("psubtypeName", subtypeName.getText().toString());
					intent.putExtra("name", poiData.getString("poiName"));
				}
				this.startActivity(intent);
			} else {
				this.goLogin(12347);
			}

		} else if (viewId == R.id.recommend_question_more) {
			// Opens the question list with the same extras as share, without a login check.
			Intent intent = new Intent(this, QuestionListActivity.class);
			if (poiData != null) {
				intent.putExtra("poiId", poiData.getString("poiId"));
				intent.putExtra("pavg", poiData.getString("poiAvgPrice"));
				intent.putExtra("pdindex", poiData.getFloat("poiDval"));
				intent.putExtra("pvindex", poiData.getFloat("poiVval"));
				intent.putExtra("pdistance", this.distance.getText().toString());
				intent.putExtra("psubtypeName", subtypeName.getText().toString());
				intent.putExtra("name", poiData.getString("poiName"));
			}
			this.startActivity(intent);
		} else if (viewId == R.id.recommender_go_map) {
			// The map screen gets latitude and longitude as floats from poiData.
			if (poiData != null) {
				Intent intent = new Intent(this, MapShowActivity.class);
				intent.putExtra("latitude", poiData.getFloat("latitude"));
				intent.putExtra("longitude", poiData.getFloat("longitude"));
				intent.putExtra("name", poiData.getString("poiName"));
				startActivity(intent);
			}
		} else if (viewId == R.id.recommender_go1_images || viewId == R.id.recommender_go_images
				|| viewId == R.id.recommend_images) {
			// Any of the three image views opens the image screen with the same extras as share.
			if (poiData != null) {
				Intent intent = new Intent(this, RecommendImageActivity.class);
				intent.putExtra("poiId", poiData.getString("poiId"));
				intent.putExtra("pavg", poiData.getString("poiAvgPrice"));
				intent.putExtra("pdindex", poiData.getFloat("poiDval"));
				intent.putExtra("pvindex", poiData.getFloat("poiVval"));
				intent.putExtra("pdistance", this.distance.getText().toString());
				intent.putExtra("psubtypeName", subtypeName.getText().toString());
				intent.putExtra("name", poiData.getString("poiName"));
				this.startActivity(intent);
			}
		} else if (viewId == R.id.recommender_go_phone) {
			// Nothing happens until buildPhoneDialog has built the dialog and phoneText is
			// non-empty. Calling dismiss before show lets the same dialog be shown again.
			if (this.phoneDialog != null && !CollectionUtils.isEmpty(phoneText)) {
				phoneDialog.dismiss();
				phoneDialog.show();
			}
		}
	}

	String phoneText;
	Dialog phoneDialog;
	private TextView dialogPhone;

	/**
	 * Each call builds a new Dialog and replaces phoneDialog, so the phone click shows whichever
	 * dialog was built last.
	 */
	protected final void buildPhoneDialog(final String s) {
		boolean multipleFlag = false;
		String[] phones = ViewUtils.splitPhones(s);
		// The two-row layout is used when two or more numbers come back, each row dialling one of
		// the first two. Null or one number fall back to the single line showing s as given.
		if (phones != null && phones.length >= 2) {
			multipleFlag = true;
		}
		phoneDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		phoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		phoneDialog.setContentView(R.layout.dialog_phone);
		View cancel = phoneDialog.findViewById(R.id.dialog_cancel);
		View phoneLine = phoneDialog.findViewById(R.id.dialog_phone_layout);
		dialogPhone = (TextView) phoneDialog.findViewById(R.id.dialog_phone);
		View phoneBtn = phoneDialog.findViewById(R.id.dialog_phone_btn);
		dialogPhone.setText(s);
		// The page's phone label gets the raw string s, not the split numbers.
		poiPhone.setText(s);
		View phoneBtn1View = null;
		TextView phoneText1 = null;
		View phoneBtn2View = null;
		TextView phoneText2 = null;

		// Example: if splitPhones returns three numbers, the two rows show and dial the first and
		// second; the third appears nowhere in the dialog.
		if (multipleFlag) {
			View phoneLayout1 = phoneDialog.findViewById(R.id.dialog_phone1_layout);
			View phoneLayout2 = phoneDialog.findViewById(R.id.dialog_phone2_layout);

			phoneLayout1.setVisibility(View.VISIBLE);
			phoneLayout2.setVisibility(View.VISIBLE);

			// Only the single label and its line are hidden here; phoneBtn keeps its visibility
			// and still gets the listener set below.
			dialogPhone.setVisibility(View.GONE);
			phoneLine.setVisibility(View.GONE);

			phoneBtn1View = phoneDialog.findViewById(R.id.dialog_phone1_btn);
			phoneBtn2View = phoneDialog.findViewById(R.id.dialog_phone2_btn);

			phoneText1 = (TextView) phoneDialog.findViewById(R.id.dialog_phone1_label);
			phoneText2 = (TextView) phoneDialog.findViewById(R.id.dialog_phone2_label);
			phoneText1.setText(phones[0]);
			phoneText2.setText(phones[1]);

			phoneBtn1View.setOnClickListener(new PhoneClickListener(this, phones[0]));
			phoneBtn2View.setOnClickListener(new PhoneClickListener(this, phones[1]));
		}

		// Tapping the mask and pressing cancel use separate listeners, each built with this
		// activity.
		phoneDialog.findViewById(R.id.dialog_mask).setOnClickListener(new ItemDialogDismissListener(this));

		cancel.setOnClickListener(new ItemDialogCancelListener(this));

		// dphoneText reads back dialogPhone's text, which was set to s above, so the main button
		// dials the unsplit string even when two rows are shown.
		final String dphoneText = dialogPhone.getText().toString();

		phoneBtn.setOnClickListener(new PhoneClickListener(this, dphoneText));
	}

}
