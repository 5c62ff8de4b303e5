/*
 * Feeds a hand-built index reply into the filter and checks how update maps it. Category entries
 * become parallel id and name arrays behind an all entry at index 0. Lookups of unknown ids fall
 * back to index 0 or an empty name, and only the listed city names are accepted. A second update
 * replaces everything the first one set.
 */
package com.brivonex.mobile.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home index reply's categories and cities, as the place list and city switch read them. */
public class RecommendFilterTest extends AppTestBase {

	/**
	 * Turns alternating id and name arguments into entry maps; it needs an even count, or
	 * idNames[i + 1] reads past the end.
	 */
	private static List entries(String... idNames) {
		List list = new ArrayList();
		for (int i = 0; i < idNames.length; i += 2) {
			DataMap entry = new DataMap();
			entry.put("id", idNames[i]);
			entry.put("name", idNames[i + 1]);
			list.add(entry);
		}
		return list;
	}

	@Test
	public void categoriesAreIndexedAfterTheAllEntryAndCitiesAccepted() {
		AppConfig.init(RuntimeEnvironment.getApplication());
		RecommendFilter filter = AppConfig.getFilter();
		DataMap store = new DataMap();
		store.put("categor", entries("10", "美食", "20", "购物"));
		store.put("citys", entries("1", "北京", "2", "上海"));
		filter.update(store);

		// The empty id at index 0 is the all entry, so the first category sits at index 1.
		assertArrayEquals(new String[] {"", "10", "20"}, filter.getSubtypeIds());
		assertArrayEquals(new String[] {"全部", "美食", "购物"}, filter.getSubtypeNames());
		assertEquals(2, filter.indexOfSubtype("20"));
		// An unknown id falls back to 0, the all entry, and has an empty name.
		assertEquals(0, filter.indexOfSubtype("99"));
		assertEquals("美食", filter.getCategoryName("10"));
		assertEquals("", filter.getCategoryName("99"));
		assertTrue(filter.accept("上海"));
		assertFalse(filter.accept("广州"));
		// An empty city name is not accepted.
		assertFalse(filter.accept(""));

		// a new reply replaces the index and the cities
		DataMap next = new DataMap();
		next.put("categor", entries("30", "酒店"));
		next.put("citys", entries("3", "广州"));
		filter.update(next);
		assertEquals(1, filter.indexOfSubtype("30"));
		assertEquals(0, filter.indexOfSubtype("20"));
		assertEquals("", filter.getCategoryName("10"));
		assertTrue(filter.accept("广州"));
		assertFalse(filter.accept("上海"));
	}
}
