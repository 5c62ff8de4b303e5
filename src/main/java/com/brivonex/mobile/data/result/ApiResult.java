/*
 * Outcome of one request: a success flag, an optional ErrorResponse and a payload. The payload is
 * stored as any Object, but getData, getList and getDataMap cast it to DataMap and need a DataMap
 * there; getList and getDataMap also need it non-null. Success and error are separate fields, so
 * callers check isSuccess and hasError separately.
 */
package com.brivonex.mobile.data.result;

import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.data.result.error.ErrorResponse;

import java.io.Serializable;
import java.util.List;

public final class ApiResult implements Serializable {

	private boolean success = false;
	private String tag;
	private ErrorResponse error = null;
	private Object data = null;

	public final DataMap getData() {
		return (DataMap) data;
	}

	public final List getList(String key) {
		return ((DataMap) data).getList(key);
	}

	public final void setData(Object dataMap) {
		this.data = dataMap;
	}

	public final void setError(ErrorResponse error) {
		this.error = error;
	}

	public final void setSuccess(boolean success) {
		this.success = success;
	}

	public final DataMap getDataMap(String key) {
		return ((DataMap) data).getDataMap(key);
	}

	public final boolean isSuccess() {
		return success;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final boolean hasError() {
		return this.error != null;
	}

	public final ErrorResponse getError() {
		return error;
	}
}
