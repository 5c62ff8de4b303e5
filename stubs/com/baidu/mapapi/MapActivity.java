/*
 * Stand-in for the Baidu map SDK's MapActivity, which can't be had here: an Activity that hosts
 * a MapView once given the map manager.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	public boolean initMapActivity(BMapManager mapManager) {
		return mapManager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
