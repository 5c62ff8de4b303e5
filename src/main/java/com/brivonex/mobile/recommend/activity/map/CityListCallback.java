/*
 * Receives the downloaded city list for SelectCityActivity and caches it under "citys" in the
 * filter store before saving the cache. It then refreshes currentCity from the located city,
 * rebuilds the rows and redraws the list. An empty or missing list changes nothing.
 */
package com.brivonex.mobile.recommend.activity.map;

import com.brivonex.mobile.base.loader.ViewTaskManager;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.session.AppConfig;

import java.util.List;

final class CityListCallback extends ViewTaskManager {

	final SelectCityActivity activity;

	CityListCallback(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result, int requestCode) {
		List list = result.getList("data");

		if (!CollectionUtils.isEmpty(list)) {
			AppConfig.getFilter().getStore().put("citys", list);
			AppConfig.saveCache();
		}

		if (!CollectionUtils.isEmpty(list)) {
			SelectCityActivity.currentCity = AppConfig.getLocatedCity();
			activity.fillCityList(list);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
