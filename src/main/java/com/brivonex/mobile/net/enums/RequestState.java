/*
 * Lifecycle set by BaseRequest.execute: REQUESTING before sending, FINISH after handling.
 */
package com.brivonex.mobile.net.enums;

public enum RequestState {
	NONE,
	REQUESTING,
	FINISH;
}
