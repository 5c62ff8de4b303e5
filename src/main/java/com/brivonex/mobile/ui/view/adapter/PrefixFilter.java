/*
 * Filters IndexedSimpleAdapter rows, each a Map, keeping those in which any word of any search-key
 * field starts with the typed prefix, ignoring case. performFiltering runs off the UI thread and
 * always starts from originalItems, which it copies from the adapter's list on the first run.
 * publishResults then refills the adapter's list in place on the UI thread.
 */
package com.brivonex.mobile.ui.view.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自定义过滤器，对Map集合中的值进行前缀过滤
 */
final class PrefixFilter extends Filter {
	private IndexedSimpleAdapter adapter;

	PrefixFilter(IndexedSimpleAdapter adapter) {
		this.adapter = adapter;
	}

	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		if (this.adapter.originalItems == null) {
			adapter.originalItems = new ArrayList(adapter.items);
		}

		// An empty prefix or no search keys returns the whole snapshot, so clearing the search
		// text brings back every row.
		if (prefix == null || prefix.length() == 0
				|| adapter.searchKeys == null || adapter.searchKeys.size() == 0) {
			ArrayList list = adapter.originalItems;
			results.values = list;
			results.count = list.size();
		} else {
			// With prefix "Sh" and value "New Shanghai", the words "new" and "shanghai" are
			// checked and the second matches.
			String prefixString = prefix.toString().toLowerCase();
			ArrayList values = adapter.originalItems;
			int count = values.size();
			ArrayList newValues = new ArrayList(count);
			for (Iterator it_i = values.iterator(); it_i.hasNext();) {
				Map value = (Map) it_i.next();
				keys: for (Iterator it_m = adapter.searchKeys.iterator(); it_m
						.hasNext();) {
					String searchKey = (String) it_m.next();
					// Each search key's value must be a non-null String, since it is split on
					// spaces.
					String valueText = (String) value.get(searchKey);
					// 搜索字段的每个单词的开头
					String[] itemStrings = valueText.split(" ");

					for (String item : itemStrings) {
						if (item.toLowerCase().startsWith(prefixString)) {
							// A row is added once, even when it matches under several keys.
							newValues.add(value);
							break keys;
						}
					}
				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Clearing leaves the snapshot intact, because originalItems is a separate copy.
		adapter.items.clear();
		List newItems = (List) results.values;
		adapter.items.addAll(newItems);
		// An empty result invalidates the data set instead of reporting a change.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
