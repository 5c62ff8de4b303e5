/*
 * Caches one row's found views, in the same order as toIds.
 */
package com.brivonex.mobile.ui.view.adapter;

import android.view.View;

/**
 * 保持View的数组对象，避免每次刷新都通过findViewById来获取View对象
 */
public final class ViewHolder {
	public View[] views;
}
