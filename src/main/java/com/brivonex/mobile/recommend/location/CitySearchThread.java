/*
 * Started by LocationSearcher for each location it receives: it builds a GPS position request with
 * the coordinates, sends it, and on success posts the city inside a DataMap to the searcher's
 * handler, so the answer arrives on that handler's thread.
 */
package com.brivonex.mobile.recommend.location;

import android.os.Message;

import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.net.request.http.HttpRequestConfig;

/**
 * Asks the server for the city of a location off the main thread, then sends 76543 with the city
 * to the searcher's handler.
 */
final class CitySearchThread extends Thread {

	final LocationSearcher searcher;
	final double latitude;
	final double longitude;

	CitySearchThread(final LocationSearcher searcher, final double latitude,
			final double longitude) {
		this.searcher = searcher;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public final void run() {
		try {
			final HttpRequestConfig request = RequestFactory
					.createRequest(ServiceAction.ACTION_GPS_POSITION);
			request.putParam("latitude", latitude);
			request.putParam("longitude", longitude);
			final ApiResult apiResult = com.brivonex.mobile.net.RequestFactory.create(request);
			// On a null or failed result, or any exception, no message is sent, so the handler
			// hears nothing for this search.
			if (apiResult != null && apiResult.isSuccess()) {
				String city = apiResult.getData().getString("data|result|addressComponent|city");
				DataMap data = new DataMap();
				data.put("city", city);
				Message message = new Message();
				message.what = 76543;
				message.obj = data;
				this.searcher.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
