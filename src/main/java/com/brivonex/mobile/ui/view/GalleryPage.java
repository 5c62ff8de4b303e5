/*
 * Holds one of a TouchGallery's page slots: a full-size LinearLayout added to the gallery's frame.
 * loadPage fills it with the adapter's view for an item index, and scrollPage sets its horizontal
 * scroll from the gallery's shared offset.
 */
package com.brivonex.mobile.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class GalleryPage {
	final TouchGallery gallery;
    private int index;
    private LinearLayout container;
    private View pageView;

    GalleryPage(TouchGallery tGallery, int _index, FrameLayout layout) {
    	this.gallery = tGallery;
        this.index = _index;

        this.container = new LinearLayout(this.gallery.context);
        this.container.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        layout.addView(this.container);
    }

    public final int getScrollOffset() {
        return this.container.getScrollX();
    }

    /**
     * The old view is removed and then handed to the adapter's getView for reuse. When there is no
     * adapter, or the index is outside 0..lastIndex, the previous view is added back unchanged.
     */
    public final void loadPage(int _index) {
        if (pageView != null) {
            this.container.removeView(pageView);
        }

        if (this.gallery.adapter != null) {
            if ((_index >= 0) && (_index <= this.gallery.lastIndex)) {
                pageView = this.gallery.adapter.getView(_index, pageView, container);
            }
        }

        if (pageView != null) {
            container.addView(pageView, new LinearLayout.LayoutParams(-1, -1));
        }
    }

    public final void scrollPage(int offset, int currentPage) {
        // The scroll x is this slot's base offset, computeOffset(index, currentPage), plus the
        // shared offset, so one offset value moves all three slots in step.
        this.container.scrollTo(this.gallery.computeOffset(this.index, currentPage) + offset, 0);
    }

    public final View getView() {
        return pageView;
    }

    public final void focusContainer() {
        this.container.requestFocus();
    }
}
