package com.brivonex.mobile.recommend.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.BMapManager;
import com.brivonex.mobile.session.AppConfig;

/**
 * 定位：取设备位置，存到用户上，再向服务端查询所在城市，结果以 76543 消息发给 handler
 */
public final class LocationSearcher implements LocationListener {

	final Handler handler;
	private LocationManager locationManager;
	private BMapManager mapManager = null;

	/**
	 * Nothing is searched until restart() is called.
	 */
	public LocationSearcher(Handler handler) {
		this.handler = handler;
		this.locationManager = (LocationManager) AppConfig.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Starts a new search: listens on the GPS and network providers until the first location
	 * arrives. A provider that already knows a location answers at once.
	 */
	public final void restart() {
		locationManager.removeUpdates(this);
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			try {
				locationManager.requestLocationUpdates(provider, 0L, 0F, this, handler.getLooper());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (String provider : providers) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					onLocationChanged(location);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final BMapManager getMapManager() {
		if (mapManager == null) {
			mapManager = new BMapManager(AppConfig.getContext());
		}
		return mapManager;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// One location per search; restart() listens again.
		locationManager.removeUpdates(this);
		AppConfig.getUser().setLocation(location.getLatitude(), location.getLongitude());
		new CitySearchThread(this, location.getLatitude(), location.getLongitude()).start();
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
