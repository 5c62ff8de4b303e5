/*
 * Turns touch gestures on a TouchGallery into page scrolling, sharing state through the gallery's
 * fields isDragging, flinging, startTime and scrollOffset. onScroll moves all three pages by the
 * finger distance, capped by a speed limit and by one page width, and stops at blocked directions
 * and at the first and last item. onFling moves to the previous or next page after more than 30
 * pixels of horizontal travel.
 */
package com.brivonex.mobile.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchGallery gallery;

    GalleryGestureListener(TouchGallery _gallery) {
        this.gallery = _gallery;
    }

    public final boolean onDown(MotionEvent e) {
        // Returning true from onDown is needed for the detector to deliver the later scroll and
        // fling events.
        this.gallery.isDragging = true;

        return true;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Events that are not moves, and moves with exactly two pointers, are ignored.
        if ((e2.getAction() != MotionEvent.ACTION_MOVE) || (e2.getPointerCount() == 2)) {
            return false;
        }
        // Unless the gallery is flinging, every move cancels the running page animation. It also
        // resets startTime and takes scrollOffset from the current page's container.
        if (!this.gallery.flinging) {
            this.gallery.isDragging = true;

            this.gallery.clearAnimation();

            this.gallery.startTime = System.currentTimeMillis();
            this.gallery.scrollOffset = this.gallery.pages[this.gallery.currentPage].getScrollOffset();
        }
        // Cap on the drag distance: the distance one page width covers at animation speed in the
        // time since startTime. Example: width 480, duration 300 ms and 150 ms elapsed give 480 /
        // 0.3 * 0.15 = 240 pixels.
        final float animatedSpeed = this.gallery.width / (this.gallery.animationDuration / 1000.0F) * ((System.currentTimeMillis() - this.gallery.startTime) / 1000.0F);

        // Reused as the drag distance since onDown, positive when the finger moves left.
        distanceX = e1.getX() - e2.getX();

        // A negative distance (finger moving right) needs canScrollRight and a positive one needs
        // canScrollLeft. A blocked move returns whatever resetDragState returns.
        if ((distanceX < 0.0F) && (!this.gallery.canScrollRight())) {
            return this.gallery.resetDragState();
        }
        if ((distanceX > 0.0F) && (!this.gallery.canScrollLeft())) {
            return this.gallery.resetDragState();
        }
        // With no pending scroll, dragging right on the first item or left on the last item also
        // stops. On the last item the gallery is first told that nothing is selected.
        if ((!this.gallery.scrollPending) && (this.gallery.currentIndex == 0) && (distanceX < 0.0F)) {
            return this.gallery.resetDragState();
        }
        if ((!this.gallery.scrollPending) && (this.gallery.currentIndex == this.gallery.lastIndex) && (distanceX > 0.0F)) {
            this.gallery.notifyNothingSelected();
            return this.gallery.resetDragState();
        }
        // Clamps the distance to the range -animatedSpeed to animatedSpeed.
        if (distanceX < animatedSpeed * -1.0F) {
            distanceX = animatedSpeed * -1.0F;
        }
        if (distanceX > animatedSpeed) {
            distanceX = animatedSpeed;
        }
        // The three pages scroll together relative to currentPage, and the offset is clamped to
        // plus or minus one width. Example: width 480, scrollOffset 100 and distance 400 give 500,
        // which is set to 480.
        final int newOffset = Math.round(distanceX + this.gallery.scrollOffset);
        if (newOffset >= this.gallery.width) {
            this.gallery.pages[0].scrollPage(this.gallery.width, this.gallery.currentPage);
            this.gallery.pages[1].scrollPage(this.gallery.width, this.gallery.currentPage);
            this.gallery.pages[2].scrollPage(this.gallery.width, this.gallery.currentPage);
        }
        else if (newOffset <= this.gallery.width * -1) {
            this.gallery.pages[0].scrollPage(this.gallery.width * -1, this.gallery.currentPage);
            this.gallery.pages[1].scrollPage(this.gallery.width * -1, this.gallery.currentPage);
            this.gallery.pages[2].scrollPage(this.gallery.width * -1, this.gallery.currentPage);
        }
        else {
            this.gallery.pages[0].scrollPage(newOffset, this.gallery.currentPage);
            this.gallery.pages[1].scrollPage(newOffset, this.gallery.currentPage);
            this.gallery.pages[2].scrollPage(newOffset, this.gallery.currentPage);
        }
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // A leftward fling (start x minus end x over 30), when scrolling left is allowed and
        // wasFlinging is false, calls scrollPrevious. On the last item with no pending scroll it
        // reports nothing selected instead.
        if ((e1.getX() - e2.getX() > 30.0F) && (this.gallery.canScrollLeft()) && (!this.gallery.wasFlinging)) {
            if ((!this.gallery.scrollPending) && (this.gallery.currentIndex == this.gallery.lastIndex)) {
                this.gallery.notifyNothingSelected();
                return false;
            }

            this.gallery.scrollPrevious();
        }

        // This is the mirror case for a rightward fling, which calls scrollNext. It never does so
        // from the first item unless a scroll is pending.
        if ((e2.getX() - e1.getX() > 30.0F) && (this.gallery.canScrollRight()) && (!this.gallery.wasFlinging)
                && (this.gallery.scrollPending || (this.gallery.currentIndex != 0))) {
            this.gallery.scrollNext();
        }

        return false;
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
