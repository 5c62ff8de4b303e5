/*
 * Extends SimpleAdapter with a fixed row layout, prefix filtering through PrefixFilter, and a
 * section index that maps a letter to the first row whose section field starts with it. The same
 * list object goes to the superclass and into items, and both filtering and restoreItems change
 * that list in place. originalItems holds the unfiltered copy that PrefixFilter takes on its first
 * run.
 */
package com.brivonex.mobile.ui.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;

import com.brivonex.mobile.recommend.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 带索引的简单适配器，支持建立索引与名称的快速定位，支持列表的自定义过滤
 */
public final class IndexedSimpleAdapter extends SimpleAdapter implements
		SectionIndexer {
	/**
	 * 当前数据，当需要还原原有数据的时候需要用到
	 */
	List items;
	/**
	 * 当前字段的值可以被搜索的字段
	 */
	List searchKeys;
	/**
	 * 创建分组的字段
	 */
	private String sectionKey;
	/**
	 * 建立分组字段位置的缓冲
	 */
	private SparseArray sectionPositions;

	/**
	 * 是否采用自定义的PrefixFilter过滤器进行的前缀过滤
	 */
	private boolean useCustomFilter = true;
	private PrefixFilter customFilter;
	/**
	 * 原有的集合数据，用于与当前的数据进行比较，当恢复时需要
	 */
	ArrayList originalItems;
	/**
	 * 列表对应的列表视图
	 */
	private ListView listView;

	public IndexedSimpleAdapter(Context context, ListView listView, List items,
			String[] from, int[] to) {
		super(context, items, R.layout.list_item_change_city, from, to);
		this.listView = listView;
		this.items = items;
	}

	/**
	 * 关闭自定义前缀过滤器，采用原有的过滤器进行过滤
	 */
	public void disableCustomFilter() {
		this.useCustomFilter = false;
	}

	/**
	 * 设置分组字段
	 * 
	 * @param sectionKey
	 */
	public void setSectionKey(String sectionKey) {
		this.sectionKey = sectionKey;
	}

	/**
	 * 设置搜索字段
	 * 
	 * @param searchKeys
	 */
	public void setSearchKeys(List searchKeys) {
		this.searchKeys = searchKeys;
	}

	public Object[] getSections() {
		return null;
	}

	public int getPositionForSection(int sectionIndex) {
		// Section lookups work on the full list, so any active filter is undone first.
		restoreItems();
		if (sectionKey == null) {
			return 0;
		} else {
			if (sectionPositions == null) {
				// Built on the first call only; nothing in this class clears it.
				sectionPositions = new SparseArray();
				List list = ((this.originalItems != null && this.items.size() < this.originalItems
						.size())) ? this.originalItems : this.items;
				if (list != null) {
					int size = list.size();
					for (int c = 0; c < size; c++) {
						String o = (String) ((Map) list.get(c))
								.get(sectionKey);
						if (o != null && o.length() > 0) {
							// Keys are the char codes of upper-cased first letters, keeping the
							// first row for each: "beijing", "Boston", "Chicago" give 'B' to 0 and
							// 'C' to 2.
							char value = o.toUpperCase().charAt(0);
							if (sectionPositions.get(value) == null) {
								sectionPositions.put(value, Integer.valueOf(c));
							}
						}
					}
				}
			}

			// sectionIndex is read as a char code, so 'C' returns 2 in that example and an unknown
			// letter returns 0.
			Integer index = (Integer) (sectionPositions.get(sectionIndex,
					Integer.valueOf(0)));
			return index.intValue();
		}
	}

	/**
	 * 获取位置对应的段索引
	 */
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * 恢复原始的数据
	 */
	public void restoreItems() {
		// Acts only when the current list is shorter than the snapshot, meaning a filter has
		// removed rows.
		if ((this.originalItems != null && this.items.size() < this.originalItems
				.size())) {
			this.items.clear();
			if (this.originalItems != null) {
				this.items.addAll(this.originalItems);
				notifyDataSetChanged();
			}
		}
	}

	public Filter getFilter() {
		if (!useCustomFilter) {
			return super.getFilter();
		}
		// Created once and reused for later calls.
		if (customFilter == null) {
			customFilter = new PrefixFilter(this);
		}
		return customFilter;
	}
}
