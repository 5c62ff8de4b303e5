/*
 * Task that collapses a SimpleScrollView's header to zero height, then smoothly scrolls to the
 * top.
 */
package com.brivonex.mobile.ui.view;

final class ScrollToStartRunnable implements Runnable {
    final SimpleScrollView view;

    ScrollToStartRunnable(SimpleScrollView _view) {
        this.view = _view;
    }

    public final void run() {
        this.view.header.setHeaderHeight(0);
        this.view.smoothScrollTo(0, 0);
    }
}
