/*
 * Executes an HttpRequestConfig over Apache HttpClient. request sends either a GET with a
 * URL-encoded query or a form-encoded POST; in developer-test mode it takes a mock response
 * instead. Any status other than 200 becomes an exception. onResponse turns the response into a
 * stream and, for JSON, parses it into a DataMap, recording an error when "ret" is "fail" and
 * notifying a BaseActivity on certain session errors. Each exception passed to onError is reported
 * as code 404 with a fixed network message.
 */
package com.brivonex.mobile.net.request.http;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.enums.HttpMethod;
import com.brivonex.mobile.net.enums.ResponseType;
import com.brivonex.mobile.net.request.BaseRequest;
import com.brivonex.mobile.net.request.Request;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.data.result.error.ErrorCode;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.recommend.mock.MockResponses;
import com.brivonex.mobile.session.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpRequest extends BaseRequest {
	/**
	 * Only status 200 counts as success, so other 2xx codes also fail the request.
	 */
	private static int expectedStatusCode = 200;

	
	private DataMap parseResponse(ApiResult apiResult, HttpRequestConfig config, InputStream response) {
		DataMap map = new DataMap();
		try {
			String content = "";
			if (config.isAutoCharset()) {
				// With auto charset the one-argument read is used; otherwise the encoding from the
				// config (UTF-8 by default) is passed.
				content = CollectionUtils.readStream(response);
			} else {
				content = CollectionUtils.readStream(response, config.getEncoding());
			}
			
			// The raw text is kept as the result tag even if JSON parsing then fails.
			apiResult.setTag(content);
			map = CollectionUtils.toDataMap(new JSONObject(content));
			if (map != null) {
				if (map.isEqual("ret", "fail")) {
					int result = map.getInt("result");
					String errorMsg = map.getString("result");
					// For these three session errors, a logged-in user's BaseActivity context gets
					// a message carrying the code in arg1.
					if (ErrorCode.ERROR_NO_REGED1.code == result || ErrorCode.ERROR_AUTH_EXPIRED.code == result || ErrorCode.ERROR_AUTH_SYS_FAILED.code == result) {
						Context context = config.getContext();
						if (context != null && AppConfig.getUser().isLoggedIn() && context instanceof BaseActivity) {
							// tell the activity that the login is no longer valid
							Message message = new Message();
							message.arg1 = result;
							message.what = 98741;
							((BaseActivity) context).sendMessage(message);
						}
					}
					apiResult.setError(new ErrorResponse(result, errorMsg));
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a body that can't be read or is not JSON fails as a lost connection does
			onError(e, apiResult);
		} finally {
			// The stream is closed here in every case, so the caller must not read it again.
			if (response != null) {
				try {
					response.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return map;
	}

	private static HttpPost buildPost(HttpRequestConfig config) throws UnsupportedEncodingException {
		HttpPost post = new HttpPost(config.getUrl());
		// Pairs follow the order of paramNames, and a null value is sent as an empty string.
		List params = new ArrayList(config.getParamNames().size());
		if (config.hasParams()) {
			String key;
			Object value;
			for (int i = 0, l = config.getParamNames().size(); i < l; i++) {
				key = (String) config.getParamNames().get(i);
				value = config.getParams().get(key);
				params.add(new BasicNameValuePair(key, value == null ? "" : value.toString()));
			}
		}
		Log.i("HttpNetWorkHelper", "invoke post - " + config.getUrl());
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw e;
		}

		post.setEntity(entity);
		return post;
	}

	private static String buildGetUrl(HttpRequestConfig config) {
		StringBuffer urlQuery = new StringBuffer();

		if (config.hasParams()) {

			String key;
			Object value;

			for (int i = 0, l = config.getParamNames().size(); i < l; i++) {
				key = (String) config.getParamNames().get(i);
				value = config.getParams().get(key);
				try {
					// Keys are appended as they are and values are URL-encoded in UTF-8; the first
					// pair has no leading "&".
					urlQuery.append((i != 0 ? "&" : "") + key + "=" + URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		String baseUrl = config.getUrl();
		String query = urlQuery.toString();

		String url = baseUrl.trim();

		if (!CollectionUtils.isEmpty(query)) {

			if (url.indexOf("?") < 0) {
				url += "?";
			} else {
				url += "&";
			}
		}

		String jointUrl = url + query;

		// the query carries the session id and signature, so only the base address is logged
		Log.i("HttpNetWorkHelper", "invoke get - " + baseUrl);

		return jointUrl;
	}

	private static Object sendRequest(Request request) {
		Object response = null;
		HttpRequestConfig req = (HttpRequestConfig) request;

		try {
			if (!AppConfig.isDeveloperTest()) {
				if (!req.hasUrl()) {
					throw new RuntimeException("未设置请求地址！");
				}
				String url;
				HttpClient httpClient = new DefaultHttpClient();
				// Both timeouts come from the config, 60 seconds each by default.
				httpClient.getParams().setParameter("http.connection.timeout", req.getConnectTimeout());
				httpClient.getParams().setParameter("http.socket.timeout", req.getSocketTimeout());

				if (req.getMethod() == HttpMethod.GET) {
					url = buildGetUrl(req);
					response = httpClient.execute(new HttpGet(url));
				} else {
					response = httpClient.execute(buildPost(req));
				}

				int code = ((HttpResponse) response).getStatusLine().getStatusCode();
				if (code != expectedStatusCode) {
					// The body is consumed so the connection is released before the request fails.
					EntityUtils.consumeQuietly(((HttpResponse) response).getEntity());
					throw new RuntimeException("NET_CONECTION_ERROR");
				}
			} else {
				response = MockResponses.buildResponse(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown unchanged, so the catch in execute passes it to onError.
			throw HttpRequest.<RuntimeException>sneakyThrow(e);
		}

		return response;
	}

	// rethrows the original exception without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked at runtime, so any Throwable, checked or not, leaves through a
		// method that declares only T.
		throw (T) thrown;
	}

	@Override
	public final void onError(final Exception e, ApiResult result) {
		// Success is cleared in every case; the error is set only for a non-null exception.
		result.setSuccess(false);
		if (e != null) {
			result.setError(new ErrorResponse(404, "您的网络好像不可用哟！"));
		}
	}

	@Override
	public final void onResponse(Object response, Request request,
			ApiResult result) {
		// A null response leaves the result as execute set it.
		if (response == null) {
			return;
		}
		HttpRequestConfig config = (HttpRequestConfig) request;

		Object data = null;
		InputStream stream = null;
		if (response instanceof HttpResponse) {
			final HttpEntity entity = ((HttpResponse) response).getEntity();
			try {
				stream = entity.getContent();
				data = stream;
			} catch (Exception e) {
				e.printStackTrace();
				onError(e, result);
			}
		} else if (response instanceof InputStream) {
			stream = (InputStream) response;
			data = stream;
		} else if (response instanceof String) {
			stream = new ByteArrayInputStream(((String) response).getBytes(StandardCharsets.UTF_8));
			data = stream;
		}

		// Any other response type, or a failed getContent, leaves the raw response that execute
		// stored as data.
		if (data == null) {
			return;
		}

		try {
			// JSON replaces data with the parsed map, and other types set data to null. FILE keeps
			// the open stream as data, which the caller then owns and must close.
			if (config.getResponseType() == ResponseType.JSON) {
				data = parseResponse(result, config, stream);
			} else if (config.getResponseType() != ResponseType.FILE) {
				data = null;
			}

			result.setData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final Object request(Request request) {
		return sendRequest(request);
	}
}
