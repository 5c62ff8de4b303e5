/*
 * Declares an empty final class with no members or behavior.
 */
package com.brivonex.mobile.net.enums;

public final class RequestEnums {
}
