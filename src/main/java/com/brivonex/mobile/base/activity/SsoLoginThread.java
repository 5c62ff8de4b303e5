/*
 * Background step of the SSO login. It sends uid, token and expiry to the upload-token URL. When
 * the result's data map has both userId and sessionId, it merges that map into the current user
 * and saves the user with AppConfig.setUser. In every case the outcome is then posted to the
 * activity's handler as an SsoLoginCallback, so the activity hooks run on the handler's thread
 * rather than here.
 */
package com.brivonex.mobile.base.activity;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.RequestFactory;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.session.UserAccount;

final class SsoLoginThread extends Thread {

	final SsoListener listener;
	final String uid;
	final String accessToken;
	final String expiresIn;

	SsoLoginThread(final SsoListener listener, final String uid,
			final String accessToken, final String expiresIn) {
		this.listener = listener;
		this.uid = uid;
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	@Override
	public final void run() {
		boolean success = false;
		try {
			final HttpRequestConfig httpRequestConfig = new HttpRequestConfig();
			httpRequestConfig.setUrl(AppConfig.getContext().getString(
					R.string.system_url_upload_token));
			httpRequestConfig.putParam("weibouid", this.uid);
			httpRequestConfig.putParam("accesstoken", this.accessToken);
			httpRequestConfig.putParam("expireIn", this.expiresIn);
			httpRequestConfig.disableSign();
			httpRequestConfig.disableAutoCharset();
			final ApiResult apiResult = RequestFactory.create(httpRequestConfig);
			// A null or failed result, or a missing userId or sessionId, leaves success false, and
			// so does an exception anywhere in the try.
			if (apiResult != null && apiResult.isSuccess()) {
				final DataMap dataMap = apiResult.getDataMap("data");
				String userId = dataMap.getString("userId");
				String sessionId = dataMap.getString("sessionId");
				if (!CollectionUtils.isEmpty(userId)
						&& !CollectionUtils.isEmpty(sessionId)) {
					final UserAccount user = AppConfig.getUser();
					user.setState(dataMap);
					AppConfig.setUser(user);
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed outside the try so a callback is posted even after an exception.
		this.listener.activity.handler.post(new SsoLoginCallback(this, success));
	}
}
