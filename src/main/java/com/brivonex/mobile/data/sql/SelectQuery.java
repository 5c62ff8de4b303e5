/*
 * Runs the SQL held in a SqlParams against a local database through DataCacheHelper. A statement
 * that begins with SELECT, after trimming and upper-casing, returns the query's rows. Any other
 * statement is executed on a writable database, which is then closed; DataCacheHelper.init()
 * follows, and the call returns null. onResponse stores whatever request returned under the key
 * "data", and onError records an ErrorResponse with code 500.
 */
package com.brivonex.mobile.data.sql;

import android.database.sqlite.SQLiteDatabase;

import com.brivonex.mobile.cache.DataCacheHelper;
import com.brivonex.mobile.net.request.BaseRequest;
import com.brivonex.mobile.net.request.Request;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.data.result.error.ErrorResponse;

import java.util.List;

public final class SelectQuery extends BaseRequest {

	@Override
	public final void onError(final Exception e, final ApiResult result) {
		e.printStackTrace();
		result.setError(new ErrorResponse(500, "获取数据超时"));
	}

	@Override
	public final void onResponse(final Object response, final Request request,
			final ApiResult result) {
		// The rows are read as other results are: getList("data").
		DataMap map = new DataMap();
		map.put("data", response);
		result.setData(map);
	}

	@Override
	public final Object request(final Request request) {
		// Any request other than a SqlParams fails this cast with a ClassCastException.
		SqlParams params = (SqlParams) request;
		if (params.hasUrl()) {
			List rows = null;
			DataCacheHelper helper = new DataCacheHelper(params.getDatabase());
			String sql = params.getSql().trim().toUpperCase();
			String[] args = params.getArgs();
			// Null arguments, as left by SqlParams.reset, become an empty array.
			if (args == null) {
				args = new String[0];
			}
			if (sql.startsWith("SELECT")) {
				rows = helper.query(params.getSql(), args);
			} else {
				SQLiteDatabase db = helper.getWritableDatabase();
				try {
					db.execSQL(params.getSql(), args);
				} finally {
					db.close();
				}
				DataCacheHelper.init();
			}
			return rows;
		}
		// Reached only when hasUrl is false, that is when no SQL is set.
		throw new RuntimeException("SQL未配置");
	}
}
