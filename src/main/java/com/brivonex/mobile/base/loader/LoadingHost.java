/*
 * Contract for objects that run requests and manage their progress views per integer tag. A
 * request and a view are registered under the same tag, and startTask runs the request. onSuccess,
 * onError and onFinish report back with that tag. init supplies the context and handler the rest
 * relies on.
 */
package com.brivonex.mobile.base.loader;

import android.content.Context;

import com.brivonex.mobile.base.handler.HandlerCompat;
import com.brivonex.mobile.net.request.Request;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

public interface LoadingHost {

	void init(Context context, HandlerCompat handler);

	void onSuccess(ApiResult result, int tag);

	void onError(ApiResult result, ErrorResponse error, int tag);

	void onFinish(int tag);

	void showView(int tag);

	void setView(int tag, Object view);

	void bindLoader(int tag, SimpleLoadingView loader);

	void setTask(Request request, int tag);

	void startTask(int tag);

	Request getTask(int tag);

	Object getView(int tag);

	void clearAll();
}
