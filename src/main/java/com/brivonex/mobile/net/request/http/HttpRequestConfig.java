/*
 * Carries the settings that HttpRequest and BaseRequest read for one call. The defaults are
 * 60-second connect and socket timeouts, a JSON response, GET, an empty URL and UTF-8 encoding,
 * with both auto charset and signing on. Because the URL starts empty, hasUrl is false and,
 * outside developer-test mode, sending throws until setUrl is given a non-empty address.
 */
package com.brivonex.mobile.net.request.http;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.enums.HttpMethod;
import com.brivonex.mobile.net.enums.ResponseType;
import com.brivonex.mobile.net.request.AbstractRequest;

public final class HttpRequestConfig extends AbstractRequest {

	private int connectTimeout = 60 * 1000;
	private int socketTimeout = 60 * 1000;
	private ResponseType responseType = ResponseType.JSON;
	private HttpMethod method = HttpMethod.GET;
	private String url = "";
	private String encoding = "UTF-8";
	private boolean autoCharset = true;
	private boolean signEnabled = true;

	public final void setMethod(HttpMethod method) {
		this.method = method;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final boolean hasUrl() {
		return !CollectionUtils.isEmpty(this.url);
	}

	public final int getConnectTimeout() {
		return this.connectTimeout;
	}

	public final int getSocketTimeout() {
		return this.socketTimeout;
	}

	public final ResponseType getResponseType() {
		return this.responseType;
	}

	public final String getUrl() {
		return this.url;
	}

	public final HttpMethod getMethod() {
		return this.method;
	}

	public final String getEncoding() {
		return this.encoding;
	}

	public final boolean isAutoCharset() {
		return this.autoCharset;
	}

	/**
	 * After this call, parseResponse reads the body with getEncoding instead of the one-argument
	 * read.
	 */
	public final void disableAutoCharset() {
		this.autoCharset = false;
	}

	public final boolean isSignEnabled() {
		return this.signEnabled;
	}

	/**
	 * Makes BaseRequest.execute skip adding times and sign.
	 */
	public final void disableSign() {
		this.signEnabled = false;
	}

}
