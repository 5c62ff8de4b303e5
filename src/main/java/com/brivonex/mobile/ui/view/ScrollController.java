package com.brivonex.mobile.ui.view;

/**
 * Lets callers jump to either end and query the scroll state.
 */
public interface ScrollController {
    public void scrollToStart();

    public void scrollToEnd();

    public boolean canScrollBack();

    public boolean canScrollForward();

    public boolean isScrolling();
}
