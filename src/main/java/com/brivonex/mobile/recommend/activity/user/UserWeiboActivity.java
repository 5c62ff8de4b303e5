/*
 * Shows a web page in a WebView with JavaScript and zoom enabled. The URL comes from the intent's
 * data, which WeiboClickListener sets, and WeiboWebViewClient switches between the loading view
 * and the page. The back key steps through the page history before leaving the screen.
 */
package com.brivonex.mobile.recommend.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

public class UserWeiboActivity extends BaseActivity {
	private WebView webView;
	SimpleLoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_weibo);
		webView = (WebView) findViewById(R.id.user_webview);
		loadingView = (SimpleLoadingView) findViewById(R.id.user_webview_loader);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.requestFocus();
		// Requires the intent to carry data; a launch without a URI would fail here on the null.
		String webUrl = getIntent().getData().toString();
		webView.loadUrl(webUrl);
		webView.setWebViewClient(new WeiboWebViewClient(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when the WebView has history to go back to is the key consumed. Otherwise the
		// default back handling closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
