package com.brivonex.mobile.recommend.activity.user;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the WebView while a page loads, shows the loading view meanwhile, and reveals the page
 * once it finishes, unless it failed.
 */
final class WeiboWebViewClient extends WebViewClient {
	final UserWeiboActivity activity;

	WeiboWebViewClient(UserWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView webview, String url) {
		activity.loadingView.hideIfIdle();
		// A page that failed keeps the empty state, which onReceivedError showed, in its place.
		if (!activity.loadingView.isEmptyShown()) {
			webview.setVisibility(View.VISIBLE);
		}
		super.onPageFinished(webview, url);
	}

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		webview.setVisibility(View.GONE);
		activity.loadingView.showLoading();
		super.onPageStarted(webview, url, bitmap);
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
		webview.setVisibility(View.GONE);
		// On error the WebView stays hidden and the empty state takes the place of the loading
		// view.
		activity.loadingView.showEmptyState(null, 0);
	}
}
