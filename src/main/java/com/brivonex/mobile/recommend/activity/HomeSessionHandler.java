/*
 * Periodic job that asks the home activity for unread message counts. It runs only while hasShow
 * and shouldRequest are both true, and execute clears shouldRequest before calling
 * requestMessageCount.
 */
package com.brivonex.mobile.recommend.activity;

import com.brivonex.mobile.cache.PeriodicWorker;

final class HomeSessionHandler extends PeriodicWorker {

	final SystemHomeActivity activity;
	
	HomeSessionHandler(SystemHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void execute() {
		activity.shouldRequest = false;
		activity.requestMessageCount();
	}

	@Override
	public final boolean isConditionMet() {
		return activity.hasShow;
	}

	@Override
	public synchronized final boolean isEnabled() {
		return activity.shouldRequest;
	}

}
