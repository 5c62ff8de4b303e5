/*
 * Shows a single labelled point on a map, taken from the latitude, longitude and name extras of
 * the starting intent. onCreate gets the map manager from a LocationSearcher and starts it. It
 * then builds a one-item POI list for the overlay and centres the map on that point at zoom 17.
 * onPause and onResume stop and restart the manager and report the screen's visibility to
 * AppConfig and the analytics agent.
 */
package com.brivonex.mobile.recommend.activity.map;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.location.LocationSearcher;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.overlay.PoiLabelOverlay;

import java.util.ArrayList;

public class MapShowActivity extends MapActivity{
	private MapView mapView;
	private ArrayList poiList=new ArrayList();//數據
	private LocationSearcher mapService;
	private PoiLabelOverlay overlay;
	private BMapManager mapManager;
	private Handler handler;
	/**
	 * Converts degrees to the integer units GeoPoint takes, with fractions truncated by the int
	 * cast; e.g. 1.5 becomes 1500000.
	 */
	private int coordinateScale = 1000000;
	protected int titleColor = Color.TRANSPARENT;
	protected String title = "";
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.system_btn_back) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_map);
		View titleBar = findViewById(R.id.title_bar_layout);
		title = "";
		// The title bar takes the first colour in recommend_menus_color, while the title text
		// stays empty.
		titleColor = Color.parseColor(getResources().getStringArray(R.array.recommend_menus_color)[0]);

		if (titleBar != null) {
			titleBar.setBackgroundColor(titleColor);
		}
		mapView = (MapView)findViewById(R.id.poi_map);
		handler = new Handler();
		mapService = new LocationSearcher(handler);
		mapManager = mapService.getMapManager();
		mapManager.start();
		super.initMapActivity(mapManager);
		mapView.getController().setZoom(17);
		// Created only once per instance, so a later pass through this code reuses the same
		// overlay.
		if(overlay ==null){
			overlay = new PoiLabelOverlay(this, mapView);
		}
		try {
			// Without extras, fixed default coordinates are used and the label name is null.
			float lat = getIntent().getFloatExtra("latitude", 22.671960f);
			float lon = getIntent().getFloatExtra("longitude", 113.827930f);
			String name = getIntent().getStringExtra("name");
			MKPoiInfo poi = new MKPoiInfo();
			GeoPoint pt = new GeoPoint((int)(lat*coordinateScale),(int)(lon*coordinateScale));
			poi.pt = pt;
			poi.name = name;
			poiList.add(poi);
			overlay.setData(poiList);
			
			if(mapView!=null){
				// Any earlier overlays are removed so that only this one point is drawn.
				mapView.getOverlays().clear();
				mapView.getOverlays().add(overlay);
				mapView.invalidate();
				mapView.getController().animateTo(pt);
				mapView.getController().setZoom(17);
			}
		} catch (Exception e) {
			// A failure here is only logged, leaving the map shown without the point.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// The map manager runs only while the screen is visible; onResume starts it again.
		mapManager.stop();
		super.onPause();
		AppConfig.setAppShown(false);
		MobclickAgent.onPause(this);
	}
	  
	@Override
	protected void onResume() {
		mapManager.start();
		super.onResume();
		AppConfig.setAppShown(true);
		MobclickAgent.onResume(this);
	}
}
