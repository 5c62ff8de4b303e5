/*
 * Runs a web login page in a WebView and turns the page's JSON reply into a signed-in UserAccount.
 * TencentWebViewClient watches page loads and sets callbackPageLoaded once the callback URL has
 * finished. It also makes the page call show() and recodeUserName() through the "handler"
 * JavaScript bridge. show() parses the text, stores the session with the last known user name,
 * then either opens the home screen (relogin) or returns RESULT_OK with INTENT_LOGIN. isRelogin
 * also picks where the back key and back button lead.
 */
package com.brivonex.mobile.recommend.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.activity.SystemInitActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.session.UserAccount;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

import java.util.UUID;

import org.json.JSONObject;

public class TencentLoginActivity extends BaseActivity {

	private WebView webView;
	SimpleLoadingView loaderView;

	/**
	 * Counts onPageFinished calls; the client injects its one-time form scripts only when this
	 * reaches 1.
	 */
	int finishTimes = 0;
	/**
	 * Prefilled from the stored account, replaced by the page's userId field whenever it loses
	 * focus, and saved as the account name on success.
	 */
	String userName;
	/**
	 * Written from WebView callbacks on the UI thread but read in show(), which the JavaScript
	 * bridge calls on a different thread.
	 */
	volatile boolean callbackPageLoaded = false;
	private boolean isRelogin = true;

	protected void back() {
		if (!isRelogin) {
			setResult(RESULT_OK);
			finish();
		} else {
			Intent intent = new Intent(this, SystemInitActivity.class);
			intent.putExtra("INTENT_SESSION_LOST", true);
			startActivity(intent);
			finish();
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.system_btn_back) {
			back();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_tencent);
		// A missing extra means false, so back then returns RESULT_OK instead of restarting the
		// init screen.
		isRelogin = getIntent().getBooleanExtra("INTENT_SESSION_LOST", false);

		webView = (WebView) findViewById(R.id.qq_login_webview);
		loaderView = (SimpleLoadingView) findViewById(R.id.qq_login_loader);
		loaderView.setEmptyMessage(getString(R.string.login_tencent_error));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 是否支持JavaScript
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.requestFocus();
		// Exposes this activity to page scripts as window.handler; only the @JavascriptInterface
		// methods can be called from the page.
		webView.addJavascriptInterface(this, "handler");

		webView.loadUrl(getString(R.string.system_url_qq_auth));
		userName = AppConfig.getUser().getWeiboName();
		String redirUrl = getString(R.string.system_url_qq_callback);
		webView.setWebViewClient(new TencentWebViewClient(this, redirUrl));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean passToSuper = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			passToSuper = false;
		}
		// Back is consumed after back() runs; other keys go to the superclass.
		return passToSuper ? super.onKeyDown(keyCode, event) : passToSuper;
	}

	@JavascriptInterface
	public void recodeUserName(String userAccount) {
		// Called by the onblur script the client attaches to the page's userId field.
		userName = userAccount;
	}

	@JavascriptInterface
	public void show(String text) {
		// Calls made before a callback page has finished are dropped, such as the one the client
		// injects on the first, non-callback page.
		if (!callbackPageLoaded) {
			return;
		}
		try {
			JSONObject json = new JSONObject(text);
			DataMap result = CollectionUtils.toDataMap(json);

			if (result != null) {
				DataMap info = result.getDataMap("data");
				// A reply without a data section signs nobody in, as one without a user id.
				if (info == null) {
					info = new DataMap();
				}
				String userId = info.getString("userId");
				String sId = info.getString("sessionId");

				// A blank sessionId is replaced by a random UUID, so a userId alone is enough to
				// sign in; e.g. {"data":{"userId":"7"}} stores a session with a generated id.
				if (CollectionUtils.isBlank(sId)) {
					info.putString("sessionId", sId = UUID.randomUUID().toString());
				}

				if (!CollectionUtils.isBlank(userId) && !CollectionUtils.isBlank(sId)) {
					UserAccount user = AppConfig.getUser();
					user.setState(info);
					user.setWeiboName(userName);
					AppConfig.setUser(user);

					if (isRelogin) {
						startActivity(new Intent(this, SystemHomeActivity.class));
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("INTENT_LOGIN", true);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					// Showing the error touches views, so it is moved from the bridge thread to
					// the UI thread.
					runOnUiThread(this::showLoginError);
				}
			}

		} catch (Exception e) {
			// Text that is not valid JSON is only logged, and the page stays where it is.
			e.printStackTrace();
		}
	}

	/** The callback page signed nobody in: says so, also in the loader's place. */
	final void showLoginError() {
		Toast.makeText(this, getString(R.string.error_sina_login), Toast.LENGTH_SHORT).show();
		loaderView.showEmptyMessage(getString(R.string.error_sina_login));
	}

}
