/*
 * Stand-in for the Baidu map SDK's PoiOverlay, which can't be had here: holds the places it is
 * given, serves them as OverlayItems and draws a dot for each at its projected point.
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

public class PoiOverlay extends Overlay {
	private final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	public void setData(ArrayList<MKPoiInfo> data) {
		pois.clear();
		pois.addAll(data);
	}

	public int size() {
		return pois.size();
	}

	public OverlayItem getItem(int index) {
		MKPoiInfo poi = pois.get(index);
		return new OverlayItem(poi.pt, poi.name);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		Projection projection = mapView.getProjection();
		for (int i = 0; i < size(); i++) {
			Point point = projection.toPixels(getItem(i).getPoint(), null);
			canvas.drawCircle(point.x, point.y, 8.0F, paint);
		}
	}
}
