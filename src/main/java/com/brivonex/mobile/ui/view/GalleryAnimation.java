/*
 * Animates the three pages of a TouchGallery from their current scroll offset to a target page's
 * offset. scrollToPage records the start offset from the page's container and the target from the
 * gallery's computeOffset, and takes its duration and interpolator from the gallery.
 * applyTransformation moves all three pages along that line, and getTransformation snaps them to
 * the target when the animation ends.
 */
package com.brivonex.mobile.ui.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class GalleryAnimation extends Animation {
    final TouchGallery gallery;
    private boolean animating = false;
    private int page = 0;
    private int startX = 0;
    private int targetX = 0;
    private int deltaX = 0;

    GalleryAnimation(TouchGallery _gallery) {
        this.gallery = _gallery;
    }

    public final void scrollToPage(int _page) {
        if (this.page != _page) {
            // If a new page is requested while an animation runs, the directions are compared. The
            // new direction is +1 when the new page is adjacentPage of the current one, and the
            // running direction is +1 when deltaX is negative. When the two agree, the pages first
            // jump to the old target.
            if (animating) {

                final int previousPageScrollPage = TouchGallery.adjacentPage(this.page);

                final int previousDeltaX = deltaX;

                final int newDirection = (_page == previousPageScrollPage) ? 1 : -1;
                final int previousDirection = (previousDeltaX < 0) ? 1 : -1;

                if (newDirection == previousDirection) {
                    this.gallery.pages[0].scrollPage(targetX, this.page);
                    this.gallery.pages[1].scrollPage(targetX, this.page);
                    this.gallery.pages[2].scrollPage(targetX, this.page);
                }
            }

            this.page = _page;
        }

        // This runs even when the page is unchanged, so calling again restarts from wherever the
        // current page is scrolled now.
        startX = this.gallery.pages[this.page].getScrollOffset();
        targetX = this.gallery.computeOffset(this.page, this.page);
        deltaX = targetX - startX;

        setDuration(this.gallery.animationDuration);
        setInterpolator(this.gallery.interpolator);

        animating = true;
    }

    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime > 1.0F) {
            interpolatedTime = 1.0F;
        }
        // Example: startX 0 and deltaX -480 at interpolated time 0.5 give offset -240. When deltaX
        // is 0 no page is scrolled.
        final int offsetX = startX + (int) (deltaX * interpolatedTime);
        for (int i = 0; i < 3; i++)
            if (deltaX != 0) {
                this.gallery.pages[i].scrollPage(offsetX, this.page);
            }
    }

    public final boolean getTransformation(long currentTime, Transformation outTransformation) {
        // When the base animation reports it has finished, all pages are set exactly to targetX,
        // because the interpolated steps may stop short of it.
        if (!super.getTransformation(currentTime, outTransformation)) {
            this.gallery.pages[0].scrollPage(targetX, this.page);
            this.gallery.pages[1].scrollPage(targetX, this.page);
            this.gallery.pages[2].scrollPage(targetX, this.page);
            this.animating = false;

            return false;
        }
        // While running, this returns false during a drag or fling, so no more frames are
        // requested and the pages are not snapped.
        return !this.gallery.isDragging && !this.gallery.flinging;
    }
}
