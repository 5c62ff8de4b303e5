/*
 * Dispatches a request by its type: HttpRequestConfig goes to a new HttpRequest, SqlParams to a
 * new SelectQuery, and any other request, including null, gives a null result.
 */
package com.brivonex.mobile.net;

import com.brivonex.mobile.net.request.Request;
import com.brivonex.mobile.net.request.http.HttpRequest;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.sql.SelectQuery;
import com.brivonex.mobile.data.sql.SqlParams;
import com.brivonex.mobile.data.result.ApiResult;

public final class RequestFactory {
	public static ApiResult create(Request request) {
		ApiResult result = null;

		if (request instanceof HttpRequestConfig) {
			result = new HttpRequest().execute(request);
		} else if (request instanceof SqlParams) {
			result = new SelectQuery().execute(request);
		}

		return result;
	}
}
