/*
 * Stand-in for the Baidu map SDK's BMapManager, which can't be had here: the map engine's start
 * and stop, which have nothing to start or stop and report success.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
