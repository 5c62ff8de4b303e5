/*
 * Drives SelectCityActivity's firstCharView overlay from list scroll events, using the activity's
 * handler and hideFirstChar runnable to hide it again.
 */
package com.brivonex.mobile.recommend.activity.map;

import android.view.View;
import android.widget.AbsListView;

import java.util.Map;

/**
 * While the list scrolls, shows the first letter of the top city and hides it 1.5 s after the
 * last move.
 */
final class CityScrollListener implements AbsListView.OnScrollListener {

	final SelectCityActivity activity;
	private boolean scrolling = false;

	CityScrollListener(SelectCityActivity a) {
		activity = a;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any non-idle state, touch or fling, counts as scrolling; onScroll also fires on layout
		// changes, and the flag keeps the letter hidden then.
		scrolling = scrollState != SCROLL_STATE_IDLE;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With an empty list there is no item to read at firstVisibleItem.
		Object item = totalItemCount > 0 ? view.getItemAtPosition(firstVisibleItem) : null;
		if (scrolling && item instanceof Map) {
			String py = (String) ((Map) item).get("py");
			if (py != null && py.length() > 0) {
				activity.firstCharView.setText(py.substring(0, 1).toUpperCase());
				activity.firstCharView.setVisibility(View.VISIBLE);
				// Removing before posting restarts the 1500 ms delay on every move, so at most one
				// hide is pending.
				activity.handler.removeCallbacks(activity.hideFirstChar);
				activity.handler.postDelayed(activity.hideFirstChar, 1500);
			}
		}
	}
}
