/*
 * One-shot global-layout listener that records the footer's measured content height and, if the
 * footer is already in the no-data state, applies the no-data layout.
 */
package com.brivonex.mobile.ui.view.listview;

import android.view.ViewTreeObserver;

final class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    FooterLayoutListener(SimpleFooter footer) {
        this.footer = footer;
    }
              
    @Override
    public final void onGlobalLayout() {
        this.footer.contentHeight = this.footer.contentLayout
                .getHeight();
        // 126: no data
        if (this.footer.state == 126) {
            this.footer.showNoData();
        }
        // Removed after the first run, so later layouts don't repeat this.
        this.footer.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
    }
    
    final SimpleFooter footer;
}
