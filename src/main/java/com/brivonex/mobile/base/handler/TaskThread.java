package com.brivonex.mobile.base.handler;

import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.net.RequestFactory;
import com.brivonex.mobile.net.request.Request;

/**
 * Runs one Request (through RequestFactory) or one Runnable off the main thread, then sends
 * itself to the handler as message what = code, where report tells the host success or error,
 * then finish.
 */
public final class TaskThread extends Thread {

	private final Object task;
	private final HandlerCompat handler;
	private final LoadingHost host;
	private final int code;
	private ApiResult result;

	public TaskThread(final Request request, final HandlerCompat handler, final LoadingHost host, final int code) {
		this.task = request;
		this.handler = handler;
		this.host = host;
		this.code = code;
	}

	public TaskThread(final Runnable runnable, final HandlerCompat handler, final LoadingHost host, final int code) {
		this.task = runnable;
		this.handler = handler;
		this.host = host;
		this.code = code;
	}

	@Override
	public final void run() {
		this.host.showView(this.code);
		if (this.task instanceof Request) {
			// The screen's context lets HttpRequest tell the screen when the login has expired.
			((Request) this.task).setContext(this.handler.getContext());
			this.result = RequestFactory.create((Request) this.task);
		} else {
			((Runnable) this.task).run();
		}
		this.handler.sendMessage(this.handler.obtainMessage(this.code, this));
	}

	/**
	 * On the handler's thread. A Runnable has no result, so its host only gets onFinish.
	 */
	final void report() {
		if (this.result != null) {
			if (this.result.isSuccess() && !this.result.hasError()) {
				this.host.onSuccess(this.result, this.code);
			} else {
				this.host.onError(this.result, this.result.getError(), this.code);
			}
		}
		this.host.onFinish(this.code);
	}
}
