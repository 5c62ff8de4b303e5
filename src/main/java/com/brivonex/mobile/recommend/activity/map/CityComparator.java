/*
 * Orders city maps so that any map whose matchKey value equals matchValue sorts first, and the
 * rest by their sortKey strings. SelectCityActivity uses it with name, the located city and py.
 */
package com.brivonex.mobile.recommend.activity.map;

import com.brivonex.mobile.data.result.error.DataMap;

import java.util.Comparator;

final class CityComparator implements Comparator {

	final SelectCityActivity activity;
	private String matchKey;
	private String sortKey;
	private String matchValue;

	public CityComparator(SelectCityActivity activity,String key, String value, String compareKey) {
		this.activity = activity;
		matchKey = key;
		matchValue = value;
		sortKey = compareKey;
	}

	public final int compare(Object obj1, Object obj2) {
		DataMap map1 = (DataMap) obj1;
		DataMap map2 = (DataMap) obj2;
		int compared = 0;
		// For example, with matchValue "B": a first map named "B" gives -1, a second one gives 1,
		// and otherwise the sortKey strings compare lexicographically.
		if (map1 != null && matchValue.equals(map1.getString(matchKey))) {
			compared = -1;
		} else if (map2 != null && matchValue.equals(map2.getString(matchKey))) {
			compared = 1;
		} else {
			compared = map1.getString(sortKey).compareTo(map2.getString(sortKey));
		}
		return compared;
	}
}
