/*
 * Row-choice callback; returning true lets the option dialog close.
 */
package com.brivonex.mobile.ui.view;

public interface ItemSelectListener {

    public boolean onItemSelected(int key, int position);

}
