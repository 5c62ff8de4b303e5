/*
 * Stand-in for the Baidu map SDK's Overlay, which can't be had here: something MapView draws on
 * top of the map.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
