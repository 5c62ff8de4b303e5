/*
 * Pins DataMap's reading rules: case-insensitive keys, "|" paths into nested maps, an empty-string
 * fallback for missing keys and the text "null", merging through setState, and typed getters that
 * parse text and give 0, false or null when a value is missing or unusable.
 */
package com.brivonex.mobile.data.result.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Replies are read through DataMap: keys in any case, "A|B" paths, and typed getters. */
public class DataMapTest {

	@Test
	public void keysIgnoreCaseAndPathsReachIntoNestedMaps() {
		DataMap user = new DataMap();
		user.put("nickName", "小王");
		DataMap reply = new DataMap();
		reply.put("user", user);
		reply.put("status", "ok");
		reply.put("empty", "null");

		assertEquals("ok", reply.getString("STATUS"));
		assertEquals("ok", reply.getString("Status"));
		assertEquals("小王", reply.getString("USER|nickname"));
		assertEquals("小王", reply.getValue("user|NICKNAME"));
		// a middle value that is not a map is the answer itself
		assertEquals("ok", reply.getValue("status|anything"));
		// A missing first segment ends the path with null, while getString turns a missing key and
		// the text "null" alike into "".
		assertNull(reply.getValue("missing|nickname"));
		assertEquals("", reply.getString("missing"));
		assertEquals("", reply.getString("empty"));
		// isEqual compares against that same "" fallback, so a missing key equals the empty
		// string.
		assertTrue(reply.isEqual("missing", ""));

		DataMap merged = new DataMap();
		merged.put("status", "old");
		// setState copies reply's entries over merged, replacing "status" and keeping the very
		// same nested map object.
		merged.setState(reply);
		assertEquals("ok", merged.getString("status"));
		assertSame(user, merged.getDataMap("USER"));
	}

	@Test
	public void typedGettersParseTextAndFallBackOnMissingOrWrongValues() {
		DataMap map = new DataMap();
		map.put("count", "12.9");
		map.put("price", "3.5");
		map.put("flag", "TRUE");
		map.put("word", "abc");
		List list = Arrays.asList("a", "b");
		map.put("items", list);

		// The text "12.9" gives 12, so getInt parses the number and drops the fraction.
		assertEquals(12, map.getInt("count"));
		assertEquals(3.5f, map.getFloat("price"), 0f);
		assertEquals(3.5d, map.getDouble("PRICE"), 0d);
		// "TRUE" in capitals still reads as true.
		assertTrue(map.getBoolean("flag"));
		assertSame(list, map.getList("items"));

		// Unparsable or missing values fall back to 0 or false by type, and getList and getDataMap
		// give null for a missing key or a value of another type.
		assertEquals(0, map.getInt("word"));
		assertEquals(0, map.getInt("missing"));
		assertEquals(0f, map.getFloat("missing"), 0f);
		assertEquals(0d, map.getDouble("word"), 0d);
		assertFalse(map.getBoolean("word"));
		assertFalse(map.getBoolean("missing"));
		assertNull(map.getList("missing"));
		assertNull(map.getList("word"));
		assertNull(map.getDataMap("word"));
		assertNull(map.getDataMap("missing"));
	}
}
