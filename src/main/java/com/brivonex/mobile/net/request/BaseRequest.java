/*
 * Runs a request as a template. For HTTP configs it first adds, when enabled, common session,
 * client and location parameters and then a signature. It then calls the subclass's request,
 * stores the raw response as successful data and hands it to onResponse. An exception from any of
 * these steps goes to onError instead, and if sending had begun the state stays REQUESTING.
 */
package com.brivonex.mobile.net.request;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.enums.RequestState;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.session.AppConfig;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public abstract class BaseRequest {
	public final ApiResult execute(Request request) {
		ApiResult apiResult = new ApiResult();

		try {
            if (request instanceof HttpRequestConfig && request != null) {
                HttpRequestConfig req = (HttpRequestConfig) request;

                if (request.needsCommonParams()) {
                	req.putParam("sid", AppConfig.getUser().getSessionId());
                	req.putParam("uid", AppConfig.getUser().getUserId());
	
					req.putParam("v", "1.1");
					req.putParam("source", "ANDROID");
					req.putParam("ct", "android");
					
					// Coordinates are sent only at the located city, and only when both latitude
					// and longitude are non-empty.
					if (AppConfig.isAtLocatedCity()) {
						if (!CollectionUtils.isEmpty(AppConfig.getUser().getLatitude())
								&& !CollectionUtils.isEmpty(AppConfig.getUser().getLongitude())) {
							req.putParam("latitude", AppConfig.getUser().getLatitude());
							req.putParam("longitude", AppConfig.getUser().getLongitude());
						}
					}
					req.putParam("city", AppConfig.getUser().getCity());
                }

                if (req.isSignEnabled()) {
                	// times is put before the loop so it is part of the signed string, while sign
                	// itself is added only after the loop.
                	String times = CollectionUtils.formatDate(new Date(), "yyyyMMddHHmmss");
					req.putParam("times", times);
					
					StringBuffer sign = new StringBuffer();
					// The TreeMap yields keys in sorted order, and each key is followed by its
					// value with no separator, a null value adding only the key; for example,
					// {a=1, b=null} gives "a1b".
					for (Map.Entry entry : (Set<Map.Entry>) req.getParams().entrySet()) {
						sign.append((String) entry.getKey());
						if (entry.getValue() != null) {
							sign.append(entry.getValue());
						}
					}
					req.putParam("sign", CollectionUtils.md5("YOUR_SIGN_SALT" + sign.toString()));
                }
            }

            request.setState(RequestState.REQUESTING);
            Object response = request(request);
            apiResult.setData(response);
            apiResult.setSuccess(true);

            onResponse(response, request, apiResult);
            request.setState(RequestState.FINISH);
        } catch (Exception e) {
        	onError(e, apiResult);
        }

		return apiResult;
	}

	public abstract Object request(Request request);

	public abstract void onResponse(Object response, Request request,
			ApiResult result);

	public abstract void onError(Exception error, ApiResult result);
}
