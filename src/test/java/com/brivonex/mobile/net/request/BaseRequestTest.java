/*
 * Runs BaseRequest.execute with an anonymous subclass whose request step returns a prepared reply
 * or throws it, so the common parameters, the sign and the config's state can be read without a
 * network. The third test sends a real request to a local server whose body is not JSON.
 */
package com.brivonex.mobile.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.net.RequestFactory;
import com.brivonex.mobile.net.enums.RequestState;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.session.AppConfig;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every request carries the session, client and city parameters, and a sign over all of them. */
public class BaseRequestTest extends AppTestBase {

	/**
	 * Set by onError, so a test can check that the exact exception reached it.
	 */
	private Exception failure;

	/**
	 * A RuntimeException given as reply is thrown from request, and anything else is returned as
	 * the response; onResponse does nothing, so the result's data is set by execute itself.
	 */
	private ApiResult send(HttpRequestConfig config, final Object reply) {
		return new BaseRequest() {
			public Object request(Request request) {
				if (reply instanceof RuntimeException) {
					throw (RuntimeException) reply;
				}
				return reply;
			}

			public void onResponse(Object response, Request request, ApiResult result) {
			}

			public void onError(Exception error, ApiResult result) {
				failure = error;
			}
		}.execute(config);
	}

	@Test
	public void commonParametersAndSignAreAdded() {
		AppConfig.init(RuntimeEnvironment.getApplication());
		DataMap info = new DataMap();
		info.put("userId", "u1");
		info.put("sessionId", "s1");
		// Session and location are set before sending, so sid, uid, latitude and longitude come
		// from them; city is expected as "北京" without being set here.
		AppConfig.getUser().setState(info);
		AppConfig.getUser().setLocation(39.9, 116.4);
		HttpRequestConfig config = new HttpRequestConfig();
		config.putParam("aid", "21");
		DataMap reply = new DataMap();

		ApiResult result = send(config, reply);

		assertTrue(result.isSuccess());
		assertSame(reply, result.getData());
		assertEquals(RequestState.FINISH, config.getState());
		TreeMap params = config.getParams();
		assertEquals("s1", params.get("sid"));
		assertEquals("u1", params.get("uid"));
		assertEquals("ANDROID", params.get("source"));
		assertEquals("android", params.get("ct"));
		assertEquals("1.1", params.get("v"));
		assertEquals("39.9", params.get("latitude"));
		assertEquals("116.4", params.get("longitude"));
		assertEquals("北京", params.get("city"));
		// times must be a 14-character stamp.
		assertEquals(14, ((String) params.get("times")).length());
		// The expected sign is the MD5 of the salt followed by each key and value except sign, in
		// the TreeMap's sorted key order; the pair aid=21, for example, adds "aid21".
		StringBuilder signed = new StringBuilder("YOUR_SIGN_SALT");
		for (Object entry : params.entrySet()) {
			String key = (String) ((Map.Entry) entry).getKey();
			if (!"sign".equals(key)) {
				signed.append(key).append(((Map.Entry) entry).getValue());
			}
		}
		assertEquals(CollectionUtils.md5(signed.toString()), params.get("sign"));
	}

	@Test
	public void unsignedRequestsHaveNoSignAndFailuresReachOnError() {
		AppConfig.init(RuntimeEnvironment.getApplication());
		HttpRequestConfig config = new HttpRequestConfig();
		// With signing disabled no sign, times or latitude is added, but uid is still sent as "".
		config.disableSign();
		IllegalStateException error = new IllegalStateException("down");

		ApiResult result = send(config, error);

		assertFalse(result.isSuccess());
		assertSame(error, failure);
		// A thrown error leaves the state at REQUESTING and reaches onError as the same object.
		assertEquals(RequestState.REQUESTING, config.getState());
		assertFalse(config.getParams().containsKey("sign"));
		assertFalse(config.getParams().containsKey("times"));
		assertFalse(config.getParams().containsKey("latitude"));
		assertEquals("", config.getParams().get("uid"));
	}

	@Test
	public void aReplyThatIsNotJsonIsAFailure() throws Exception {
		// The server answers 200 with an HTML body, and the request must still fail, reported with
		// error code 404.
		HttpServer server = replyingServer("<html>busy</html>");
		try {
			// settings points the server address at this server, with the test data source setting
			// false.
			AppConfig.init(settings(url(server), false));
			HttpRequestConfig config = new HttpRequestConfig();
			config.setUrl(url(server));
			ApiResult result = RequestFactory.create(config);
			assertFalse(result.isSuccess());
			assertEquals(404, result.getError().getErrorCode());
		} finally {
			server.stop(0);
		}
	}
}
