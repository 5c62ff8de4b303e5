/*
 * Stand-in for the Baidu map SDK's MapController, which can't be had here: sets the zoom and the
 * centre of its MapView (at once, without animation).
 */
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		mapView.centre = point;
		mapView.invalidate();
	}
}
