/*
 * Shows an adapter's items as swipeable pages through a ring of three GalleryPage slots: the
 * current slot, the slot after it holding the next index and the slot before it holding the
 * previous one. Touches go first to a TouchImageView on the current page and to a GestureDetector
 * when that view is not pannable. On release the current page's scroll offset picks a direction,
 * and updatePages rotates the ring, reloads the freed slot, notifies the selection listener and
 * animates onto the current slot.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class TouchGallery extends FrameLayout {

	/**
	 * Largest horizontal travel in px between down and up that still counts as a tap.
	 */
	private final int touchSlop = 30;
	Adapter adapter;
	int width = 0;
	int currentIndex;
	int currentPage;
	int lastIndex = 0;
	int scrollDirection = 0;
	boolean scrollPending;
	public boolean isDragging = false;
	boolean flinging = false;
	boolean wasFlinging;
	private float swipeRatio = 0.5f;
	private int pageGap = 5;
	long startTime = 0;
	float scrollOffset = 0;
	int animationDuration = 250;
	/** 持有Gallery的Activity。 **/
	Context context;
	/** Gallery页面。 **/
	GalleryPage[] pages;
	Interpolator interpolator;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private GestureDetector gestureDetector;
	private GalleryAnimation slideAnimation;
	private float downX;

	public TouchGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		pages = new GalleryPage[3];
		pages[0] = new GalleryPage(this, 0, this);
		pages[1] = new GalleryPage(this, 1, this);
		pages[2] = new GalleryPage(this, 2, this);
		gestureDetector = new GestureDetector(new GalleryGestureListener(this));
		slideAnimation = new GalleryAnimation(this);
		this.interpolator = AnimationUtils.loadInterpolator(context,
				android.R.anim.decelerate_interpolator);
	}

	private void updatePages() {

		int prevPage = currentPage;
		int nextPage = currentPage;
		int nextIndex = currentIndex;
		int prevIndex = currentIndex;

		isDragging = false;
		flinging = false;

		// A positive direction moves to the slot before and the lower index, wrapping to
		// lastIndex; e.g. with 5 items at slot 0, index 0, it lands on slot 2, index 4, and slot 1
		// is reloaded with index 3.
		if (scrollDirection > 0) {

			nextPage = currentPage;
			if (nextPage == 0)
				nextPage = 2;
			else
				nextPage--;

			nextIndex = currentIndex - 1;

			if (nextIndex < 0)
				nextIndex = lastIndex;

			prevPage = currentPage;
			if (prevPage == 2)
				prevPage = 0;
			else
				prevPage++;

			prevIndex = nextIndex - 1;

			if (prevIndex < 0)
				prevIndex = lastIndex;
		}

		// A negative direction mirrors this, moving to the slot after and the higher index,
		// wrapping past lastIndex to 0.
		if (scrollDirection < 0) {

			nextPage = currentPage;
			if (nextPage == 2)
				nextPage = 0;
			else
				nextPage++;

			nextIndex = currentIndex + 1;

			if (nextIndex > lastIndex)
				nextIndex = 0;

			prevPage = currentPage;
			if (prevPage == 0)
				prevPage = 2;
			else
				prevPage--;

			prevIndex = nextIndex + 1;

			if (prevIndex > lastIndex)
				prevIndex = 0;
		}

		// With direction 0 nothing is reloaded, but the listener is still notified and the
		// animation still settles back onto the current slot.
		if (nextPage != currentPage) {

			currentPage = nextPage;
			currentIndex = nextIndex;
			pages[prevPage].loadPage(prevIndex);
		}

		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(null, null, currentIndex, 0);
		}

		pages[currentPage].focusContainer();
		slideAnimation.scrollToPage(currentPage);
		this.startAnimation(slideAnimation);
		scrollDirection = 0;
	}

	/**
	 * Returns width plus pageGap for the slot before currentPage, its negative for the slot after,
	 * and 0 for currentPage itself; with width 480 and gap 5 that is 485, -485 and 0.
	 */
	public final int computeOffset(int position, int currentPage) {

		int offset = width + pageGap;
		if (position != (currentPage == 0 ? 2 : currentPage - 1)) {
			if (position == (currentPage == 2 ? 0 : currentPage + 1))
				offset *= -1;
			else
				offset = 0;
		}

		return offset;
	}

	/**
	 * The slot before page in the ring, the one computeOffset places at +(width+pageGap).
	 */
	static int adjacentPage(int page) {
		return page == 0 ? 2 : page - 1;
	}

	public final void scrollNext() {

		scrollDirection = 1;
		updatePages();
	}

	public final void setCurrentIndex(int position) {

		currentIndex = position;
		currentPage = 0;
		pages[0].loadPage(currentIndex);
		int index = currentIndex + 1;
		if (index > (lastIndex))
			index = 0;
		pages[1].loadPage(index);

		index = currentIndex - 1;
		if (index < 0)
			index = lastIndex;
		pages[2].loadPage(index);

		pages[0].scrollPage(0, currentPage);
		pages[1].scrollPage(0, currentPage);
		pages[2].scrollPage(0, currentPage);
	}

	public final void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// lastIndex is the count minus one, or 0 for a null or empty adapter, so a one-item
		// adapter loads index 0 into all three slots.
		lastIndex = adapter == null ? 0 : (adapter.getCount() == 0 ? 0 : adapter
				.getCount() - 1);
		currentIndex = 0;
		currentPage = 0;

		pages[currentPage].loadPage(currentIndex);

		int index = currentIndex + 1;
		if (index > lastIndex)
			index = 0;
		pages[1].loadPage(index);

		index = currentIndex - 1;
		if (index < 0)
			index = lastIndex;
		pages[2].loadPage(index);

		pages[0].scrollPage(0, currentPage);
		pages[1].scrollPage(0, currentPage);
		pages[2].scrollPage(0, currentPage);
	}

	public final void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}

	public final void scrollPrevious() {
		scrollDirection = -1;
		updatePages();
	}

	/**
	 * Leftward scrolling is allowed only when a TouchImageView on the current page sits at its
	 * right edge; any other view always allows it.
	 */
	protected final boolean canScrollLeft() {
		View view = pages[currentPage].getView();
		if (view instanceof TouchImageView) {
			return ((TouchImageView) view).isAtRightEdge();
		}
		return true;
	}

	protected final boolean canScrollRight() {
		View view = pages[currentPage].getView();
		if (view instanceof TouchImageView) {
			return ((TouchImageView) view).isAtLeftEdge();
		}
		return true;
	}

	protected final boolean resetDragState() {
		// Clears both flags and always returns false.
		return this.isDragging = this.flinging = false;
	}
	
	protected final void notifyNothingSelected(){
		if(itemSelectedListener != null){
			itemSelectedListener.onNothingSelected(null);
		}
	}

	public final void clearPageGap() {
		pageGap = 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// width is refreshed on every layout, but the slots are repositioned only when the bounds
		// changed.
		width = right - left;
		if (changed) {
			pages[0].scrollPage(0, currentPage);
			pages[1].scrollPage(0, currentPage);
			pages[2].scrollPage(0, currentPage);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP
				&& ev.getPointerCount() != 2) {
			// A release without two pointers that lands within touchSlop of the down position is a
			// tap, reporting currentIndex as both position and id.
			if (Math.abs((ev.getX() - downX)) <= touchSlop && itemSelectedListener != null) {
				itemSelectedListener.onItemSelected(null, null, currentIndex,
						currentIndex);
			}
			if (isDragging || flinging) {
				int width = this.width;
				float offsetRatio = swipeRatio;
				int slideDistance = (int) (width * offsetRatio);
				slideDistance = width - slideDistance;
				int pageOffset = pages[currentPage].getScrollOffset();

				// The step distance is width minus width times swipeRatio, 240 for width 480; an
				// offset at or below -240 gives direction 1, at or above 240 direction -1.
				if (pageOffset <= slideDistance * -1)
					scrollDirection = 1;

				if (pageOffset >= slideDistance)
					scrollDirection = -1;

				wasFlinging = scrollDirection != 0;

				updatePages();
			}

			isDragging = false;
		}

		View v = pages[this.currentPage].getView();

		boolean gestureHandled = false;

		// A TouchImageView always gets the event first; while it is away from both edges the event
		// is consumed here and the gesture detector never sees it.
		if (v instanceof TouchImageView) {
			TouchImageView view = (TouchImageView) v;
			view.handleTouch(ev);
			gestureHandled = view.isPannable();
		}

		if (!gestureHandled) {

			return gestureDetector.onTouchEvent(ev);
		}
		return true;
	}

}
