/*
 * Stand-in for the Baidu map SDK's Projection, which can't be had here: a plain linear projection
 * of latitude/longitude to pixels around the map's centre, at 256 * 2^zoom pixels per 360 degrees.
 */
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double pixelsPerDegreeE6 = 256.0 * Math.pow(2, mapView.zoom) / 360.0 / 1000000.0;
		GeoPoint centre = mapView.centre;
		out.x = (int) Math.round(mapView.getWidth() / 2.0
				+ (point.getLongitudeE6() - centre.getLongitudeE6()) * pixelsPerDegreeE6);
		out.y = (int) Math.round(mapView.getHeight() / 2.0
				- (point.getLatitudeE6() - centre.getLatitudeE6()) * pixelsPerDegreeE6);
		return out;
	}
}
