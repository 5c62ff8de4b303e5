/*
 * Keeps requests and progress views in two maps keyed by tag, and runs a request on a TaskThread
 * that reports back through the LoadingHost callbacks. A view may be a Dialog, a SimpleLoadingView
 * or a plain View. showView posts a ShowViewRunnable to the handler, and onFinish hides the view
 * directly. onError shows the error in a SimpleLoadingView's empty state or as a toast. init must
 * run first, since showView and onError do nothing while the handler or context is null.
 */
package com.brivonex.mobile.base.loader;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brivonex.mobile.base.handler.HandlerCompat;
import com.brivonex.mobile.base.handler.TaskThread;
import com.brivonex.mobile.net.request.Request;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.ErrorResponse;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

import java.util.HashMap;
import java.util.Map;

public abstract class ViewTaskManager implements LoadingHost {

	protected Context context;
	protected HandlerCompat handler;
	/**
	 * Keys are autoboxed int tags; a tag whose task has been started maps to null.
	 */
	private Map tasks = new HashMap();
	private Map views = new HashMap();

	@Override
	public final void clearAll() {
		this.tasks.clear();
		this.views.clear();
	}

	@Override
	public final void showView(int tag) {
		Object obj = this.views.get(tag);
		if (obj != null && this.handler != null) {
			this.handler.post(new ShowViewRunnable(this, obj));
		}
	}

	@Override
	public final void setView(int tag, Object view) {
		// A null view does not replace a SimpleLoadingView that shows its empty state, so clearing
		// keeps that message in place.
		if (view == null) {
			Object cache = this.views.get(tag);
			if (cache != null && (cache instanceof SimpleLoadingView) && ((SimpleLoadingView) cache).isEmptyShown()) {
				return;
			}
		}
		this.views.put(tag, view);
	}

	@Override
	public final void bindLoader(int tag, SimpleLoadingView loader) {
		// Same as setView, so a null loader follows the same empty-state rule.
		setView(tag, loader);
	}

	@Override
	public final void init(final Context context, final HandlerCompat handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void setTask(final Request task, final int tag) {
		// Replaces any earlier request for the tag.
		this.tasks.put(tag, task);
	}

	/**
	 * @func: 显示出错信息
	 */
	@Override
	public void onError(ApiResult apiResult, final ErrorResponse err, final int tag) {
		// A null error or a missing context shows nothing.
		if (err != null && this.context != null) {
			Object obj = this.views.get(tag);
			if (obj != null && (obj instanceof SimpleLoadingView)) {
				SimpleLoadingView stateView = (SimpleLoadingView) obj;
				stateView.setEmptyMessage(err.getErrorMessage());
				// The view is given this manager and the tag along with the message.
				stateView.showEmptyState(this, tag);
			} else {
				Toast.makeText(this.context, err.getErrorMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFinish(int tag) {
		Object obj = this.views.get(tag);
		if (obj != null) {
			// Runs on the calling thread, unlike showView, which posts to the handler.
			if (obj instanceof Dialog) {
				((Dialog) obj).dismiss();
			} else if (obj instanceof SimpleLoadingView) {
				((SimpleLoadingView) obj).hideIfIdle();
			} else if (obj instanceof View) {
				((View) obj).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void startTask(final int tag) {
		Request task = (Request) this.tasks.get(tag);
		if (task != null) {
			// Cleared before starting, so each setTask gives one run; a second startTask for the
			// tag does nothing until a new request is set.
			this.tasks.put(tag, null);
			new TaskThread(task, this.handler, this, tag).start();
		}
	}

	@Override
	public final Request getTask(final int tag) {
		// Null both for unknown tags and for tags whose task has already been started.
		return (Request) this.tasks.get(tag);
	}

	@Override
	public final Object getView(int tag) {
		return this.views.get(tag);
	}
}
