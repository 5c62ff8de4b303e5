package com.brivonex.mobile.ui.view;

import android.view.ViewTreeObserver;

final class ListFooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SimpleListView view;

    ListFooterLayoutListener(SimpleListView _view) {
        this.view = _view;
    }

    /**
     * Reads the footer content height once laid out, then unregisters so it runs only once.
     */
    public final void onGlobalLayout() {
        this.view.footerThreshold = this.view.footer.getContentHeight();
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
