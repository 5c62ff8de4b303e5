/*
 * Returns the tapped city's name to the caller of SelectCityActivity as the "city" extra with
 * RESULT_OK, then closes the list.
 */
package com.brivonex.mobile.recommend.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCityActivity activity;

	CityItemClickListener(SelectCityActivity a) {
		activity = a;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// Rows are the maps built by fillCityList, so "name" holds the city name; any failure
			// is only logged and the screen stays open.
			Map map = (Map) parent.getItemAtPosition(position);
			String cityName = (String) map.get("name");
			Intent intent = new Intent();
			intent.putExtra("city", cityName);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
