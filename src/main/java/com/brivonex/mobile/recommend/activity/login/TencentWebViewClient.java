/*
 * Drives the login page inside TencentLoginActivity's WebView. On the first finished page it asks
 * for the page HTML, hides the loader, prefills and focuses the form, and hooks the userId field
 * so typed names reach the activity. A page under the callback URL is hidden behind the loader
 * while it loads, and its text is handed to show() once it finishes. A load error hides the
 * WebView and shows the empty state.
 */
package com.brivonex.mobile.recommend.activity.login;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivonex.mobile.cache.CollectionUtils;

final class TencentWebViewClient extends WebViewClient {

	final TencentLoginActivity activity;
	final String callbackUrl;

	TencentWebViewClient(TencentLoginActivity activity, String callbackUrl) {
		super();
		this.activity = activity;
		this.callbackUrl = callbackUrl;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Set before any script runs, so show() can tell whether the text comes from a callback
		// page.
		activity.callbackPageLoaded = url != null && url.startsWith(callbackUrl);
		activity.finishTimes++;
		// Only the first finished page gets the form scripts; later pages such as redirects are
		// left alone.
		if (activity.finishTimes == 1) {
			view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
			activity.loaderView.hideIfIdle();
			if (!CollectionUtils.isBlank(activity.userName)) {
				// escape the name so it stays a single JavaScript string literal
				String escapedName = activity.userName.replace("\\", "\\\\").replace("'", "\\'");
				view.loadUrl("javascript:document.getElementById('userId').value="+"'"+escapedName+"'");
				view.loadUrl("javascript:document.getElementById('passwd').focus();");
			}
			view.loadUrl("javascript:document.getElementById('userId').onblur = function(){ handler.recodeUserName(document.getElementById('userId').value)};");
		}
		// This is a prefix match, so the callback URL followed by any query string also counts.
		if (url.startsWith(callbackUrl)) {
			view.loadUrl("javascript:window.handler.show(document.body.innerText);");
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Cleared on every navigation so a stale true cannot let show() accept text from the next
		// page.
		activity.callbackPageLoaded = false;
		if (url.startsWith(callbackUrl)) {
			view.setVisibility(View.GONE);
			activity.loaderView.showLoading();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.setVisibility(View.GONE);
		activity.loaderView.showEmptyState(null, 0);
	}
}
