/*
 * A ListView with pull-down refresh, pull-up load more and an optional sticky section header drawn
 * over the list. Touch moves resize the SimpleHeader or SimpleFooter by the damped finger
 * distance. Releasing past headerThreshold or footerThreshold marks a refresh or load as running
 * and calls the ScrollController, and a Scroller then animates the header or footer back.
 * updateFooterState ends a header refresh and resets both views from the controller's answers. The
 * sticky header is not a child, so it is measured, placed in onScroll and drawn in dispatchDraw by
 * hand.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

import java.util.Date;

public class SimpleListView extends ListView implements AbsListView.OnScrollListener {
	private View stickyHeader;
	private int stickyWidth;
	private int stickyHeight;
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private Scroller scroller;
	private float lastTouchY = -1;
	private boolean headerEnabled = true;
	private boolean headerRefreshing = false;
	private boolean footerEnabled = true;
	private boolean footerRefreshing = false;
	private boolean loadMoreEnabled = true;
	private boolean stickyVisible = false;
	SimpleHeader header;
	SimpleFooter footer;
	int headerThreshold;
	int footerThreshold;
	private FieldMappingAdapter stickyAdapter;
	private int dividerOffset = 0;
	/**
	 * scrollTarget picks what computeScroll animates: 0 for the header, any other value for the
	 * footer.
	 */
	private int scrollTarget;
	private ScrollController refreshListener;

	public SimpleListView(Context c, AttributeSet a, int s) {
		super(c, a, s);
		initView(c);
	}

	public SimpleListView(Context c, AttributeSet a) {
		super(c, a);
		initView(c);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list is its own scroll listener; onScroll records the visible range that the footer
		// checks use.
		super.setOnScrollListener(this);

		header = new SimpleHeader(context);
		addHeaderView(header);

		dividerOffset = RecommendViews.getDimenPixels(
				R.dimen.list_waitme_divider, 10f);

		footer = new SimpleFooter(context);
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ListLayoutListener(this));

	}

	private void resetHeader() {
		int targetY = 0;

		int currentY = header.getHeaderHeight();
		int dx = 0;
		// Nothing animates when the header is already closed, or when a refresh runs and the
		// header is at or under the threshold. With threshold 60 and height 90, a running refresh
		// scrolls from 90 to 60 over 400 ms; with no refresh it scrolls to 0.
		if (currentY != 0 && (!headerRefreshing || currentY > headerThreshold)) {
			if (headerRefreshing && currentY > headerThreshold) {
				targetY = headerThreshold;
			}
			int dy = targetY - currentY;
			this.scrollTarget = 0;
			// The Scroller's y value stands for the header height, not a scroll offset, and
			// computeScroll copies it back each frame.
			this.scroller.startScroll(dx, currentY, dx, dy, 400);
			invalidate();
		}
	}

	public final void updateFooterState() {
		try {
			if (headerRefreshing) {
				headerRefreshing = false;
				resetHeader();
			}
			footerRefreshing = false;
			// Without a ScrollController, both load more and the footer are turned off.
			loadMoreEnabled = (refreshListener != null
					? refreshListener.canLoadMore()
					: false);
			footerEnabled = (refreshListener != null
					? refreshListener.hasMore()
					: false);
			footer.setLastUpdate(new Date());
			header.setLastUpdate(new Date());
			int count = 0;
			try {
				// Counts data rows only: header and footer views are subtracted from the wrapped
				// adapter's count.
				count = this.getAdapter().getCount()
						- this.getHeaderViewsCount() - this.getFooterViewsCount();
			} catch (Exception e) {
			}
			boolean allItemsVisible = false;
			if (count == 0) {
				footer.setState(126);
			} else if (footerEnabled == false && count > 0) {
				footer.setState(127);
				// When every item fits on screen, the footer collapses to zero height.
				allItemsVisible = totalItemCount == visibleItemCount && firstVisibleItem == 0;
				if (allItemsVisible) {
					footer.setHeight(0, true);
				}
			} else {
				footer.reset();
			}
		} catch (Exception e) {
		}

	}

	public final void setRefreshListener(ScrollController listener) {
		refreshListener = listener;
	}

	public final void finishLoadMore() {
		footer.disableDefaultHeight();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0)
				header.setHeaderHeight(scroller.getCurrY());
			else {
				footer.setHeight(scroller.getCurrY(),
						getLastVisiblePosition() == totalItemCount - 1);
			}
			postInvalidate();
		}
		super.computeScroll();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyVisible) {
			drawChild(canvas, stickyHeader, getDrawingTime());
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		if (stickyHeader != null) {
			// The sticky header is measured by hand with the list's own specs, and its size feeds
			// the layout calls in onScroll.
			measureChild(stickyHeader, widthSpec, heightSpec);
			stickyWidth = stickyHeader.getMeasuredWidth();
			stickyHeight = stickyHeader.getMeasuredHeight();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		this.visibleItemCount = visibleItemCount;
		this.firstVisibleItem = firstVisibleItem;
		if (stickyHeader == null) {
			return;
		}
		stickyHeader.layout(0, 0, stickyWidth, stickyHeight);
		int section = getFirstVisiblePosition();
		int yDist = 0;
		if (stickyHeader == null || stickyAdapter == null) {
			return;
		}
		switch (stickyAdapter.getSectionRowType(section)) {
		case 0:
			stickyVisible = false;
			break;
		case 2:// 标题固定在顶部
			stickyAdapter.checkSection(section);
			if (stickyHeader.getTop() != 0) {
				stickyHeader.layout(0, 0, stickyWidth, stickyHeight);
			}
			stickyVisible = true;
			break;
		case 3:// 标题随下一分组上移
			// The header slides up by as much as the next section overlaps it: a first-child
			// bottom of 30, a divider offset of 10 and a header height of 60 give yDist 40, so the
			// header is laid out from -20 to 40.
			yDist = getChildAt(0).getBottom() + dividerOffset;
			int headerHeight = stickyHeader.getHeight();
			if (yDist < headerHeight) {
				yDist = yDist - headerHeight;
			} else
				yDist = 0;
			stickyAdapter.checkSection(section);
			if (stickyHeader.getTop() != yDist) {
				stickyHeader.layout(0, yDist, stickyWidth, stickyHeight
						+ yDist);
			}
			stickyVisible = true;
			break;
		default:
			break;// 不处理
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// -1 means no gesture is being tracked, so a move that arrives without a down starts from
		// its own position with a diff of 0.
		if (lastTouchY == -1f) {
			lastTouchY = event.getRawY();
		}
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float diff = event.getRawY() - lastTouchY;
			lastTouchY = event.getRawY();

			// At the top, the header grows on a downward pull, and once it is open it follows
			// moves in either direction.
			if (getFirstVisiblePosition() == 0
					&& (header.getHeaderHeight() > 0 || diff > 0.0F)) {
				// Dividing by 1.8 damps the pull: a 90 px finger move adds 50 px of header.
				float f = diff / 1.8F;
				header.setHeaderHeight((int) f + header.getHeaderHeight());
				if (headerEnabled && !headerRefreshing) {
					if (header.getHeaderHeight() > headerThreshold) {
						header.setState(124);
					} else {
						header.setState(123);
					}
				}
				setSelection(0);

				break;
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getFooterHeight() > 0 || diff < 0.0F)) {
				// A pull up gives a negative diff, so the diff is negated to grow the footer.
				float f = -diff / 1.8F;
				if (loadMoreEnabled) {

					footer.setHeight(footer.getFooterHeight() + (int) f,
							!(totalItemCount == visibleItemCount
									&& firstVisibleItem == 0));
					if (footerEnabled && !footerRefreshing) {
						if (footer.getFooterHeight() > footerThreshold) {
							footer.setState(124);
						} else
							footer.setState(123);
					}
				}
				setSelection(totalItemCount - 1);
				break;
			}
			break;
		default:
			// Every action other than down and move, including up and cancel, ends the gesture
			// here.
			lastTouchY = -1;
			if (getFirstVisiblePosition() == 0) {

				if ((headerEnabled) && !headerRefreshing
						&& (header.getHeaderHeight() > headerThreshold)) {
					this.headerRefreshing = true;
					header.setState(125);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (footerEnabled && !footerRefreshing
						&& footer.getFooterHeight() > footerThreshold) {
					footerRefreshing = true;
					footer.setState(125);
					if (refreshListener != null) {
						refreshListener.onLoadMore();
					}

				}
				int finalHeight = 0;
				int target = 0;
				int currentHeight = footer.getFooterHeight();
				int dx = 0;
				// No animation runs when the footer is closed, or when a load runs and the footer
				// is at or under the threshold. Otherwise the footer scrolls to the threshold
				// while loading, and to 0 when not.
				if (currentHeight == 0) {
					break;
				} else if (footerRefreshing && (currentHeight <= footerThreshold)) {
					break;
				}
				if (footerRefreshing && currentHeight > footerThreshold) {
					finalHeight = footerThreshold;
				}
				target = finalHeight;
				int dy = target - currentHeight;
				this.scrollTarget = 1;
				this.scroller.startScroll(dx, currentHeight, dx, dy, 400);
				invalidate();
			} else {
				footer.reset();
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter != null) {
			if (adapter instanceof FieldMappingAdapter) {
				stickyAdapter = (FieldMappingAdapter) adapter;
				stickyAdapter.setParentView(this);
				if (stickyHeader != null) {
					stickyAdapter.checkSection(0);
				}
			}
			// The footer is added with the first adapter only; a later adapter keeps it.
			if (getFooterViewsCount() == 0) {
				// addFooterView runs before super.setAdapter so that the list wraps the adapter
				// together with the footer.
				addFooterView(footer);
				footer.getViewTreeObserver().addOnGlobalLayoutListener(
						new ListFooterLayoutListener(this));
			}
		}
		super.setAdapter(adapter);
	}

}
