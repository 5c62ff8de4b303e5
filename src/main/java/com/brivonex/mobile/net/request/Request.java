/*
 * Contract that BaseRequest and HttpRequest rely on: context, lifecycle state, the cancel and
 * enable flags, the common-parameter switch, and reset.
 */
package com.brivonex.mobile.net.request;

import android.content.Context;

import com.brivonex.mobile.net.enums.RequestState;

public interface Request {
	public void setContext(Context ctx);

	public void setState(RequestState requestState);

	public boolean isCancelled();

	public RequestState getState();

	public boolean isEnabled();

	public void disable();

	public boolean needsCommonParams();

	public void reset();

}
