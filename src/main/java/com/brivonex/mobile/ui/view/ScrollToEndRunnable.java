/*
 * Task that scrolls a SimpleScrollView to its bottom with fullScroll.
 */
package com.brivonex.mobile.ui.view;

import android.view.View;

final class ScrollToEndRunnable implements Runnable {
    final SimpleScrollView view;

    ScrollToEndRunnable(SimpleScrollView _view) {
        this.view = _view;
    }

    public final void run() {
    	this.view.fullScroll(View.FOCUS_DOWN);
    }
}
