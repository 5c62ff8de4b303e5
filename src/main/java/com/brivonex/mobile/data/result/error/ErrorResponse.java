/*
 * DataMap holding an error code and message under fixed keys. The code is stored as an Integer and
 * read back through getInt, so it comes back as the same int.
 */
package com.brivonex.mobile.data.result.error;

public final class ErrorResponse extends DataMap {

	public ErrorResponse(int code,String message) {
		put("ERROR_CODE", Integer.valueOf(code));
		put("ERROR_MESSAGE", message);
	}

	public final int getErrorCode() {
		return getInt("ERROR_CODE");
	}

	public final String getErrorMessage() {
		return getString("ERROR_MESSAGE");
	}

	@Override
	public final String toString() {
		return this.map.toString();
	}

}
