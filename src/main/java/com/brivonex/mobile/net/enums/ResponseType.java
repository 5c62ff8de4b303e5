/*
 * JSON bodies are parsed, FILE keeps the stream, others give null data.
 */
package com.brivonex.mobile.net.enums;

public enum ResponseType {
	XML, JSON, CONTENT, BYTE, FILE
}
