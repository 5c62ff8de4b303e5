package com.brivonex.mobile.ui.view;

import android.view.ViewTreeObserver;

final class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SimpleListView view;

    ListLayoutListener(SimpleListView _view) {
        this.view = _view;
    }

    /**
     * The header content height is only known after layout; the listener removes itself so it runs once.
     */
    public final void onGlobalLayout() {
        this.view.headerThreshold = this.view.header.getContentHeight();
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
