package com.brivonex.mobile.base.loader;

import android.content.Context;

import com.brivonex.mobile.base.handler.HandlerCompat;
import com.brivonex.mobile.net.request.Request;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorResponse;

/**
 * Coordinates requests and their views by an int tag. The same tag keys both the task and the
 * view.
 */
public interface LoadingHost {

	void init(Context context, HandlerCompat handler);

	void handleResult(ApiResult result, int resourceId);

	void showError(ApiResult result, ErrorResponse error, int resourceId);

	void hideView(int resourceId);

	void showView(int resourceId);

	void setView(int resourceId, Object obj);

	void setTask(Request request, int resourceId);

	void startTask(int resourceId);

	Request getTask(int resourceId);

	Object getView(int resourceId);

	void clearAll();
}
