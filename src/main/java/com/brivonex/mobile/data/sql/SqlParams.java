/*
 * Request that carries a database name, a SQL statement and its arguments for SelectQuery; hasUrl
 * reports whether any SQL is set.
 */
package com.brivonex.mobile.data.sql;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.request.AbstractRequest;

public final class SqlParams extends AbstractRequest {
	private String sql;
	private String database;
	private String[] args;

	public SqlParams(String database, String sql, String... args) {
		this.database = database;
		this.sql = sql;
		this.args = args;
	}

	@Override
	public final boolean hasUrl() {
		return !CollectionUtils.isEmpty(sql);
	}

	@Override
	public final void reset() {
		super.reset();
		// Only the arguments are cleared; the SQL and database stay, and SelectQuery treats null
		// arguments as none.
		args = null;
	}

	public final String getSql() {
		return sql;
	}

	public final String getDatabase() {
		return database;
	}

	public final String[] getArgs() {
		return args;
	}
}
