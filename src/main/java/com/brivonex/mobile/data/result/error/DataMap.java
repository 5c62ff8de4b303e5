/*
 * Key-value store for response data. Keys are upper-cased on every put and lookup, so lookups
 * ignore case. getValue also follows a path of keys joined by "|" through nested DataMaps. The
 * number and boolean getters all start from getString, which turns null and the text "null" into
 * an empty string, and they fall back to 0, 0.0 or false when conversion fails.
 */
package com.brivonex.mobile.data.result.error;

import com.brivonex.mobile.cache.CollectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 返回数据封装
 * 
 */
public class DataMap implements Serializable {

	protected Map map = new HashMap();

	/**
	 * Copies each entry of obj into this map with its key upper-cased, overwriting equal keys; a
	 * null or empty obj changes nothing.
	 */
	public void setState(final DataMap obj) {
		if (obj != null) {
			Map map2 = obj.map;
			if (!CollectionUtils.isEmpty(map2)) {
				Iterator iterator = map2.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry next = (Entry) iterator.next();
					String key = (String) next.getKey();
					Object value = next.getValue();
					this.map.put(key.toUpperCase(), value);
				}
			}
		}
	}

	/**
	 * False when the value differs or the call throws. A missing key reads as an empty string, so
	 * it matches only an empty value.
	 */
	public final boolean isEqual(final String key, final String value) {
		boolean result = false;
		try {
			result = getString(key).equals(value);
		} catch (Exception e) {
		}
		return result;
	}

	public final void put(final String key, final Object obj) {
		this.map.put(key.toUpperCase(), obj);
	}

	public final void putString(final String key, final String value) {
		put(key, value);
	}

	public final void putBoolean(final String key, final boolean value) {
		put(key, Boolean.valueOf(value));
	}

	/**
	 * Example: a stored " null " trims to "null" and is returned as "", while a stored 5 is
	 * returned as "5".
	 */
	public final String getString(final String key) {
		String str = "";
		Object value = getValue(key.toUpperCase());
		if (value != null) {
			str = value.toString();
		}
		if ("null".equals(str.trim())) {
			str = "";
		}
		return str;
	}

	/**
	 * @func: 默认获取时，key全大写
	 * @param key
	 *            key可以用"|"分隔多级
	 * @return Object
	 */
	public final Object getValue(final String key) {
		try {
			if (!CollectionUtils.isEmpty(key)) {
				if (key.split("\\|").length == 1) {
					// one key
					return this.map.get(key.toUpperCase());
				} else if (!CollectionUtils.isEmpty(key)) {
					// many keys
					String[] strArray = key.split("\\|");
					if (!CollectionUtils.isEmpty(strArray)) {
						// loop the keys
						int i = 0;
						DataMap current = this;
						Object found = null;
						// Trace for "data|user": "DATA" must hold a DataMap, which becomes
						// current. The last part, "USER", is looked up in it, and that value is
						// returned.
						while (true) {
							if (i >= strArray.length) {
								return found;
							}
							Object value = current.getValue(strArray[i]);
							if (i != strArray.length - 1) {
								// A non-DataMap value before the last part ends the walk early and
								// is returned as it is, null included.
								if (!(value instanceof DataMap)) {
									return value;
								}
								current = (DataMap) value;
							}
							found = value;
							i++;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final List getList(final String key) {
		List list = null;
		try {
			list = (List) getValue(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public final DataMap getDataMap(final String key) {
		DataMap data = null;
		try {
			data = (DataMap) getValue(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Parsed through BigDecimal, so "12.7" gives 12, and an empty or non-numeric string gives 0.
	 */
	public final int getInt(final String key) {
		int i = 0;
		try {
			i = new BigDecimal(getString(key)).intValue();
		} catch (Exception e) {
		}
		return i;
	}

	public final float getFloat(final String key) {
		float f = 0.0f;
		try {
			f = new BigDecimal(getString(key)).floatValue();
		} catch (Exception e) {
		}
		return f;
	}

	/**
	 * Parsed with Double.valueOf rather than BigDecimal, so text such as "NaN" is accepted here
	 * but gives 0 from getInt or getFloat.
	 */
	public final double getDouble(final String key) {
		double d = 0.0d;
		try {
			d = Double.valueOf(getString(key)).doubleValue();
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * Only "true" in any letter case gives true.
	 */
	public final boolean getBoolean(final String key) {
		boolean value = false;
		try {
			value = Boolean.parseBoolean(getString(key));
		} catch (Exception e) {
		}
		return value;
	}

	@Override
	public String toString() {
		return this.map.toString();
	}

	/**
	 * The live map, keys already upper-cased.
	 */
	public final Map getMap() {
		return this.map;
	}
}
