package com.brivonex.mobile.base.handler;

import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.net.request.Request;

/**
 * Runs a screen's requests and tasks on a TaskThread; the LoadingHost hears back on the screen's
 * handler under the given code.
 */
public final class HandlerHelper {

	/**
	 * Code of a Runnable task: its host shows and hides the view set under 123, and the screen
	 * gets message 123 when it is done.
	 */
	public static final int TASK_CODE = 123;

	private final HandlerCompat handler;

	public HandlerHelper(final HandlerCompat handler) {
		this.handler = handler;
	}

	public final void execute(final Request request, final LoadingHost host) {
		execute(request, host, 0);
	}

	public final void execute(final Request request, final LoadingHost host, final int code) {
		host.init(this.handler.getContext(), this.handler);
		host.setTask(request, code);
		host.startTask(code);
	}

	public final void execute(final Runnable task, final LoadingHost host) {
		host.init(this.handler.getContext(), this.handler);
		new TaskThread(task, this.handler, host, TASK_CODE).start();
	}
}
