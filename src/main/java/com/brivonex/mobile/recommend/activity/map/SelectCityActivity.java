/*
 * Lists cities for the user to pick from, with the located city moved to the top. Rows come from
 * AppConfig's cached city list or, when that is empty, from a network request whose
 * CityListCallback stores the result and calls fillCityList. cityList and currentCity are static,
 * so rows outlive a single screen and are rebuilt only when the located city has changed. The
 * adapter indexes rows by py, and a floating first-letter view is added to the window in onCreate
 * and removed in onDestroy.
 */
package com.brivonex.mobile.recommend.activity.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.location.RequestFactory;
import com.brivonex.mobile.recommend.location.ServiceAction;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.brivonex.mobile.ui.view.adapter.IndexedSimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseActivity {
	/**
	 * Given to the adapter in onCreate; fillCityList clears and refills this same list instead of
	 * replacing it, and callers then notify the adapter.
	 */
	static List cityList = new ArrayList();
	/**
	 * The located city the rows were last built for; onCreate compares it with the current one to
	 * decide on a rebuild.
	 */
	static String currentCity = "";

	private ListView listView;
	IndexedSimpleAdapter adapter;

	WindowManager windowManager;
	TextView firstCharView;
	FirstCharHider hideFirstChar = new FirstCharHider(this);
	Handler handler = new Handler();

	private LoadingHost loadCallback = new CityListCallback(this);

	/**
	 * Copies the input so sorting leaves the caller's list untouched, and sorts only when a
	 * located city is known. Each DataMap then becomes a row map with id, py, name and fromGSP. An
	 * empty input leaves cityList empty.
	 */
	final void fillCityList(List list) {
		cityList.clear();
		if (!CollectionUtils.isEmpty(list)) {
			List tempList = new ArrayList();
			tempList.addAll(list);
			if (!CollectionUtils.isBlank(AppConfig.getLocatedCity())) {
				Collections.sort(tempList, new CityComparator(this, "name", AppConfig.getLocatedCity(), "py"));
			}
			Iterator ite = tempList.iterator();
			while (ite.hasNext()) {
				DataMap city = (DataMap) ite.next();
				String id = city.getString("id");
				String name = city.getString("name");
				String py = city.getString("py");

				Map map = new HashMap();
				map.put("id", id);
				map.put("py", py);
				map.put("name", name);
				map.put("fromGSP", "");
				// fromGSP stays blank except on the row RecommendViews.isSameCity matches to the
				// located city, which gets the lable_change_gps text.
				if (RecommendViews.isSameCity(name, AppConfig.getLocatedCity())) {
					map.put("fromGSP",getResources().getString(R.string.lable_change_gps));
				}
				cityList.add(map);
			}
		}
	}

	protected void loadData() {
		List list = AppConfig.getFilter().getCityList();
		if (CollectionUtils.isEmpty(list)) {
			// The loader view is bound to the callback before the request runs, so the callback
			// can drive it while loading.
			loadCallback.setView(0, findViewById(R.id.city_loader));
			helper.execute(RequestFactory.createRequest(ServiceAction.ACTION_GET_CITYLIST),loadCallback);
		} else if(!CollectionUtils.isEmpty(list)){
			currentCity = AppConfig.getLocatedCity();
			fillCityList(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_list);
		listView = (ListView) findViewById(R.id.city_list);
		listView.setOnItemClickListener(new CityItemClickListener(this));
		listView.setOnScrollListener(new CityScrollListener(this));

		adapter = new IndexedSimpleAdapter(this, listView, cityList, new String[] { "name", "fromGSP" },
				new int[] { R.id.city_name_tv, R.id.city_gps });
		// Filtering and section indexing both work on the py value of each row.
		List searchKeys = new ArrayList();
		searchKeys.add("py");

		adapter.disableCustomFilter();
		adapter.setSearchKeys(searchKeys);
		adapter.setSectionKey("py");
		listView.setAdapter(adapter);
		listView.setTextFilterEnabled(true);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		firstCharView = (TextView) inflater.inflate(R.layout.first_char_tv, null);
		firstCharView.setVisibility(View.INVISIBLE);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		handler.post(new FirstCharAttacher(this));

		// An empty list means nothing has been loaded yet. Otherwise rows are rebuilt only when
		// the located city changed; e.g. if currentCity is "A" and the located city is now "B",
		// the list is re-sorted with B first.
		if (cityList.isEmpty()) {
			loadData();
		} else if (currentCity != null && !currentCity.equals(AppConfig.getLocatedCity())) {
			currentCity = AppConfig.getLocatedCity();
			fillCityList(AppConfig.getFilter().getCityList());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addView done by FirstCharAttacher when the screen goes away.
		windowManager.removeView(firstCharView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the first-letter overlay so it does not stay on screen while the activity is
		// paused.
		if (firstCharView.isShown()) {
			firstCharView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		adapter.restoreItems();
	}
}
