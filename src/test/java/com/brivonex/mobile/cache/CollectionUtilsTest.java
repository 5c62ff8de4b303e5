/*
 * Checks CollectionUtils' helpers: JSON into DataMap with nested objects and arrays, MD5 text,
 * date parsing and formatting with one pattern, and writing and reading a saved object in a
 * temporary folder.
 */
package com.brivonex.mobile.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonex.mobile.data.result.error.DataMap;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The conversions replies, signs and saved settings rest on. */
public class CollectionUtilsTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and removes it afterwards, so readObject
	 * first finds no file.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void toDataMapTurnsNestedObjectsIntoMapsAndArraysIntoLists() throws Exception {
		DataMap reply = CollectionUtils.toDataMap(new JSONObject(
				"{\"code\":0,\"data\":{\"total\":2,\"list\":[{\"name\":\"A\"},{\"name\":\"B\"}],\"none\":null}}"));

		assertEquals(0, reply.getInt("code"));
		assertEquals(2, reply.getInt("data|total"));
		List list = reply.getList("data|list");
		assertEquals(2, list.size());
		assertEquals("B", ((DataMap) list.get(1)).getString("name"));
		// A JSON null comes back as a null value, not as text.
		assertNull(reply.getValue("data|none"));
	}

	@Test
	public void digestDatesAndSavedObjectsRoundTrip() throws Exception {
		// The digest is compared as 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CollectionUtils.md5("abc"));

		Date date = CollectionUtils.parseDate("20240131235958", "yyyyMMddHHmmss");
		assertEquals("20240131235958", CollectionUtils.formatDate(date, "yyyyMMddHHmmss"));

		String path = new File(dir.getRoot(), "saved.obj").getPath();
		// Reading a path with no file gives null rather than throwing.
		assertNull(CollectionUtils.readObject(path));
		DataMap saved = new DataMap();
		saved.put("city", "北京");
		CollectionUtils.writeObject(saved, path);
		assertTrue(CollectionUtils.fileExists(path));
		// The key is read back as "CITY", so case-insensitive lookup survives the write and read.
		assertEquals("北京", ((DataMap) CollectionUtils.readObject(path)).getString("CITY"));
	}
}
