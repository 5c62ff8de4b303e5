/*
 * Builds a SQLite file through DataCacheHelper, then sends SqlParams through
 * RequestFactory.create. A select with a bound argument returns DataMap rows under "data", an
 * insert changes the table without an error, and empty SQL gives error code 500. A query on a
 * missing table gives an empty list.
 */
package com.brivonex.mobile.data.sql;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.cache.DataCacheHelper;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.net.RequestFactory;
import com.brivonex.mobile.session.AppConfig;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 28: local data comes back as rows; a request without SQL is an error. */
public class LocalDataTest extends AppTestBase {

	@Test
	public void selectGivesRowsAndEmptySqlAnError() throws Exception {
		// AppConfig is initialised first in each test, since the base class clears its context
		// before every test.
		AppConfig.init(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = new DataCacheHelper("places.db").getWritableDatabase();
		db.execSQL("CREATE TABLE poi (id TEXT, name TEXT)");
		db.execSQL("INSERT INTO poi VALUES (?, ?), (?, ?), (?, ?)", new Object[] { "1", "茶餐厅", "2", "书城", "3", "火锅" });
		db.close();

		// The leading spaces before "select" are part of the check; with id > "1", rows 2 and 3
		// come back in id order.
		ApiResult result = RequestFactory.create(new SqlParams("places.db", "  select name from poi where id > ? order by id", "1"));
		List rows = result.getList("data");
		assertEquals(2, rows.size());
		assertEquals("书城", ((DataMap) rows.get(0)).getString("name"));
		assertEquals("火锅", ((DataMap) rows.get(1)).getString("NAME"));
		assertEquals(3, new DataCacheHelper("places.db").query("select * from poi").size());
		// An insert sent the same way reports no error, and the row count grows from 3 to 4.
		assertFalse(RequestFactory.create(new SqlParams("places.db", "insert into poi values (?, ?)", "4", "面馆")).hasError());
		assertEquals(4, new DataCacheHelper("places.db").query("select * from poi").size());

		ApiResult empty = RequestFactory.create(new SqlParams("places.db", ""));
		assertTrue(empty.hasError());
		assertEquals(500, empty.getError().getErrorCode());
	}

	@Test
	public void failingQueryGivesAnEmptyList() throws Exception {
		AppConfig.init(RuntimeEnvironment.getApplication());
		// A query that fails gives an empty list instead of throwing.
		assertTrue(new DataCacheHelper().query("select * from missing").isEmpty());
	}
}
