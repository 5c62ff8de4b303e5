package com.brivonex.mobile.util;

import com.brivonex.mobile.cache.CollectionUtils;

/**
 * Same checks as CollectionUtils.
 */
public final class BaseUtils extends CollectionUtils {
}
