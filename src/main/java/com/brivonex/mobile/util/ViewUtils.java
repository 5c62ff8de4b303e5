package com.brivonex.mobile.util;

import com.brivonex.mobile.ui.view.RecommendViews;

/**
 * Screen title and phone numbers, as RecommendViews gives them.
 */
public final class ViewUtils {

	public static String getTitle(String menuId) {
		return RecommendViews.getMenuName(menuId);
	}

	public static String[] splitPhones(String phones) {
		return RecommendViews.split(phones);
	}
}
