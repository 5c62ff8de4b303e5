/*
 * Callback that receives the index of a selected page.
 */
package com.brivonex.mobile.ui.view;

public interface PageSelectListener {
    public void onPageSelected(int index);
}
