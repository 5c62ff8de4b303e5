/*
 * Holds the state shared by requests: context, lifecycle state, the enabled flag and parameters.
 * Parameters are kept twice: in a TreeMap sorted by key, which BaseRequest uses for signing, and
 * in a list of names in first-insertion order, which HttpRequest uses to build GET queries and
 * POST bodies.
 */
package com.brivonex.mobile.net.request;

import android.content.Context;

import com.brivonex.mobile.net.enums.RequestState;
import com.brivonex.mobile.data.result.error.DataMap;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public abstract class AbstractRequest extends DataMap implements Request {
	protected Context context = null;
	protected boolean cancelled = false;
	protected boolean enabled = true;
	protected RequestState state = RequestState.NONE;

	protected TreeMap params = new TreeMap();
	protected List paramNames = new ArrayList();
	private boolean commonParamsEnabled = true;

	public boolean hasUrl() {
		return false;
	}

	@Override
	public void reset() {
		try {
			this.context = null;
			this.params.clear();
			this.paramNames.clear();
		} catch (Exception e) {
		}
	}

	@Override
	public final void setContext(Context context) {
		this.context = context;
	}

	@Override
	public final void setState(RequestState state) {
		this.state = state;
	}

	/**
	 * A repeated name replaces the value but keeps its original position, so putParam never adds a
	 * duplicate name.
	 */
	public final void putParam(String name, Object value) {
		if (!this.paramNames.contains(name)) {
			this.paramNames.add(name);
		}

		this.params.put(name, value);
	}

	@Override
	public final boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public final RequestState getState() {
		return this.state;
	}

	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public final void disable() {
		this.enabled = false;
	}

	public final boolean hasParams() {
		return params != null && params.size() > 0;
	}

	public final TreeMap getParams() {
		return this.params;
	}

	public final List getParamNames() {
		return this.paramNames;
	}

	@Override
	public final boolean needsCommonParams() {
		return this.commonParamsEnabled;
	}

	public final Context getContext() {
		return this.context;
	}
}
