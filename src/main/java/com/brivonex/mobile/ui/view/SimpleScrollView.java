/*
 * Adds pull-to-refresh at the top and pull-to-load-more at the bottom of a ScrollView by resizing
 * a SimpleHeader and SimpleFooter from finger moves damped by 1.8. A release past the threshold
 * starts onRefresh or onLoadMore on the ScrollController; updateRefreshState must then be called
 * to collapse whichever one is open and reread canLoadMore and hasMore.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.brivonex.mobile.base.handler.HandlerCompat;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

import java.util.Date;

public class SimpleScrollView extends ScrollView {

	private boolean headerEnabled = true;
	private boolean headerRefreshing = false;
	private boolean footerEnabled = true;

	/** Whether the ScrollView is ready to have the footer pulled. */
	private boolean loadMoreEnabled = true;
	private boolean footerRefreshing = false;
	/**
	 * Raw Y of the previous event, set to -1 by any action other than down or move so the next
	 * event restarts from its own position.
	 */
	private float lastTouchY;
	SimpleHeader header;
	private SimpleFooter footer;
	private ScrollController refreshListener;
	private Handler handler;
	private boolean headerPulled = false;
	private int headerThreshold;
	private int footerThreshold;

	public SimpleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SimpleScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.handler = new HandlerCompat(context);
		headerThreshold = RecommendViews.getDimenPixels(
				R.dimen.list_view_header_height,
				62.0F);
		// Both thresholds are read from the header-height dimension, so header and footer trigger
		// at the same pull height.
		footerThreshold = RecommendViews.getDimenPixels(
				R.dimen.list_view_header_height,
				62.0F);
	}

	public final void updateRefreshState() {
		if (this.footer != null && this.header != null
				&& refreshListener != null) {
			this.footer.setLastUpdate(new Date());
			this.header.setLastUpdate(new Date());
			this.loadMoreEnabled = refreshListener.canLoadMore();
			this.footerEnabled = refreshListener.hasMore();
			// With nothing more to load the footer gets state 127, and footerEnabled stays false
			// so later pulls cannot trigger a load.
			if (!refreshListener.hasMore()) {
				this.footer.setState(127);
			}

			if (headerRefreshing) {
				headerRefreshing = false;
				this.header.setHeaderHeight(0);
				smoothScrollTo(0, 0);
			} else if (footerRefreshing) {
				footerRefreshing = false;
				this.footer.setHeight(0, true);
			}
		}

	}

	public final void setRefreshListener(ScrollController refreshListener) {
		this.refreshListener = refreshListener;
	}

	public final void setFooter(SimpleFooter footer) {
		this.footer = footer;
	}

	public final void setHeader(SimpleHeader header) {
		this.header = header;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float newY = ev.getRawY();
			float localOffsetY = newY - lastTouchY;
			lastTouchY = ev.getRawY();
			// header下拉
			if (header != null && getScrollY() <= 0
					&& (header.getHeaderHeight() > 0 || localOffsetY > 0)) {
				// The finger delta is damped: a 36 px move changes the header height by 20 px.
				localOffsetY = localOffsetY / 1.8f;
				// The first qualifying move only sets headerPulled, which nothing here clears
				// again, so from then on moves resize the header.
				if (headerPulled) {
					header.setHeaderHeight((int) localOffsetY
							+ header.getHeaderHeight());

					if (headerEnabled && !headerRefreshing) {
						if (header.getHeaderHeight() - getScrollY() > headerThreshold) {
							header.setState(124);
						} else {
							header.setState(123);
						}
					}
				}
				headerPulled = true;
				break;
			}
			// footer上拉
			else if (((getScrollY() + getHeight()) * 1.0f)
					/ computeVerticalScrollRange() >= 0.95f && footer != null
					&& (footer.getFooterHeight() > 0 || localOffsetY < 0)) {
				// Near the bottom means scrollY plus height is at least 95 % of the scroll range,
				// e.g. 1500 plus 800 over 2400 gives 0.958; negating makes an upward 36 px move
				// grow the footer by 20 px.
				localOffsetY = -localOffsetY / 1.8f;
				// loadMoreEnabled, read from canLoadMore, decides whether the footer grows at all;
				// footerEnabled only gates its state.
				if (loadMoreEnabled) {
					boolean isHeightChanged =((getScrollY() + getHeight()) * 1.0f)
					/ computeVerticalScrollRange() >= 0.95f;
					footer.setHeight((int) localOffsetY
							+ footer.getFooterHeight(),
							isHeightChanged);
					if (footerEnabled && !footerRefreshing) {
						if (footer.getFooterHeight() > footerThreshold) {
							footer.setState(124);
						} else {
							footer.setState(123);
						}
					}
				}
			}
			break;
		default:
			lastTouchY = -1; // reset

			if (header != null && getScrollY() <= 0) {
				// A release past the threshold marks the refresh and shows state 125, but
				// onRefresh is called only when canRefresh allows it.
				if (headerEnabled && header != null && !headerRefreshing
						&& (header.getHeaderHeight() - getScrollY()) > headerThreshold) {
					headerRefreshing = true;
					header.setState(125);
					headerRefreshing = true;

					if (refreshListener != null
							&& refreshListener.canRefresh()) {
						refreshListener.onRefresh();
					}
				}
				// A header opened no further than the threshold is scrolled past, then
				// ScrollToStartRunnable runs 200 ms later; a refreshing header pulled further
				// shrinks to the threshold.
				int offset = header.getHeaderHeight() - getScrollY();
				if (offset != 0) {
					if (offset <= headerThreshold) {
						smoothScrollTo(0, header.getHeaderHeight());
						handler.postDelayed(new ScrollToStartRunnable(this), 200);
					}
					if (headerRefreshing && offset > headerThreshold) {
						header.setHeaderHeight(headerThreshold);

					}
				}
				break;
			} else if (footer != null
					&& ((getScrollY() + getHeight()) * 1.0f)
							/ computeVerticalScrollRange() >= 0.95f) {
				// Same release rule for the footer, with hasMore gating onLoadMore; the footer
				// then stays at threshold height while loading, or collapses and
				// ScrollToEndRunnable is posted.
				if (footerEnabled && footer != null && !footerRefreshing
						&& footer.getFooterHeight() > footerThreshold) {
					footer.setState(125);
					footerRefreshing = true;
					if (refreshListener != null
							&& refreshListener.hasMore()) {
						refreshListener.onLoadMore();						
					}
				}
				int offset = footer.getFooterHeight();
				if (offset != 0) {
					if (footerRefreshing && offset > footerThreshold) {
						footer.setHeight(footerThreshold, true);

					} else {
						footer.setHeight(0, true);
						post(new ScrollToEndRunnable(this));
					}
				}
				break;
			}
			if(footer != null){
				footer.reset();
				if(header != null){
					header.reset();
				}
			}
			break;
		}

		// The parent always handles the event too, so ordinary scrolling continues during pulls.
		return super.onTouchEvent(ev);
	}
}
