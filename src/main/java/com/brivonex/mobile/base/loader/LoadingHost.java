package com.brivonex.mobile.base.loader;

import android.content.Context;

import com.brivonex.mobile.base.handler.HandlerCompat;
import com.brivonex.mobile.net.request.Request;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

/**
 * Coordinates requests and their views by an int tag. The same tag keys both the task and the
 * view.
 */
public interface LoadingHost {

	void init(Context context, HandlerCompat handler);

	void onSuccess(ApiResult result, int resourceId);

	void onError(ApiResult result, ErrorResponse error, int resourceId);

	void onFinish(int resourceId);

	void showView(int resourceId);

	void setView(int resourceId, Object obj);

	void bindLoader(int resourceId, SimpleLoadingView loader);

	void setTask(Request request, int resourceId);

	void startTask(int resourceId);

	Request getTask(int resourceId);

	Object getView(int resourceId);

	void clearAll();
}
