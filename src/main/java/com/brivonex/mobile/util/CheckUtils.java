package com.brivonex.mobile.util;

import com.brivonex.mobile.cache.CollectionUtils;

/**
 * Same checks as CollectionUtils, plus isNull.
 */
public final class CheckUtils extends CollectionUtils {

	public static boolean isNull(Object obj) {
		return obj == null;
	}
}
