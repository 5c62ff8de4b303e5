package com.brivonex.mobile.recommend.location;

import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

public final class RequestFactory {
	/**
	 * The request goes to the server address setting, with the action's code as "aid".
	 */
	public static HttpRequestConfig createRequest(ServiceAction action) {
		HttpRequestConfig request = new HttpRequestConfig();
		request.setUrl(AppConfig.getContext().getString(R.string.system_url_server));
		request.putParam("aid", action.code);
		return request;
	}
}
