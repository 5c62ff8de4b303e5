/*
 * GET sends a query string; any other value sends a form POST.
 */
package com.brivonex.mobile.net.enums;

public enum HttpMethod {
	POST, GET
}
