/*
 * A pull-to-refresh header: an inflated container added with zero height and bottom gravity, so as
 * its owner grows it through setHeaderHeight the content shows from the bottom edge. setState
 * switches the arrow, progress bar and title among ready, pulled and loading, and every change
 * refreshes the last-update line. reset returns to state 0 and collapses the height.
 */
package com.brivonex.mobile.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.recommend.R;

import java.util.Date;

public class SimpleHeader extends LinearLayout {
	/**
	 * Its layout-params height is the visible header height.
	 */
	private LinearLayout container;

	private ImageView arrowImage;

	private RelativeLayout contentLayout;

	private TextView messageView;

	private View progressBar;

	private View imageLayout;

	private View arrowLayout;

	/**
	 * 0 until the first setState and after reset, so the first real state always updates the
	 * views.
	 */
	private int state = 0;

	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;
	private String loaderMessage;
	private Date lastUpdate;
	private TextView titleView;

	public SimpleHeader(Context context) {
		super(context);
		initView(context);
	}

	public SimpleHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private  void initView(Context context) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				0);
		this.container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.list_view_header, null);
		addView(this.container, layoutParams);
		// Bottom gravity pins the content to the lower edge, so a partial height reveals its
		// bottom part first.
		setGravity(Gravity.BOTTOM);
		this.contentLayout = (RelativeLayout) this.container
				.findViewById(R.id.head_contentLayout);

		this.arrowImage = (ImageView) this.container.findViewById(R.id.loader_arraw_image);
		this.titleView = (TextView) this.container.findViewById(R.id.loader_title);
		this.messageView = (TextView) this.container.findViewById(R.id.loader_message);
		this.progressBar = this.container.findViewById(R.id.loader_progressBar);
		this.imageLayout = this.container.findViewById(R.id.loader_image_layout);
		this.arrowLayout = this.container.findViewById(R.id.loader_arrow_layout);
		
		// The arrow flips about its own centre over 250 ms and stays at the end angle; rotateDown
		// turns it from -180 back to 0, rotateUp the other way.
		this.rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1,
				0.5F);
		this.rotateDown.setInterpolator(new LinearInterpolator());
		this.rotateDown.setDuration(250L);
		this.rotateDown.setFillAfter(true);
		this.rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1,
				0.5F);
		this.rotateUp.setInterpolator(new LinearInterpolator());
		this.rotateUp.setDuration(250L);
		this.rotateUp.setFillAfter(true);
		this.loaderMessage = context.getString(R.string.lable_list_loader_message);
		this.lastUpdate = new Date();
	}

	public final void reset() {
		this.state = 0;
		setHeaderHeight(0);
	}

	// States: 123 ready, 124 pulled, 125 loading
	public final void setState(int state) {
		// Skips the view updates when the state is unchanged, so repeated calls don't restart the
		// arrow animation.
		if (this.state != state) {
			if (state == 125) {
				this.progressBar.setVisibility(View.VISIBLE);
			} else {
				this.progressBar.setVisibility(View.GONE);
			}

			if(state == 125) {
				this.arrowLayout.setVisibility(View.GONE);
			}else {
				this.arrowLayout.setVisibility(View.VISIBLE);
			}

			// Any other state, such as 0, leaves the title and arrow as they were.
			if (state == 125) {
				titleView.setText(R.string.lable_list_footer_loader);
			} else if (state == 123) {
				this.arrowImage.clearAnimation();
				this.arrowImage.startAnimation(this.rotateDown);
				titleView.setText(R.string.lable_list_top_loader);
			} else if (state == 124) {
				this.arrowImage.clearAnimation();
				this.arrowImage.startAnimation(this.rotateUp);
				titleView.setText(R.string.lable_list_top_loader_action);
			}
			messageView.setText(loaderMessage + CollectionUtils.formatDate(lastUpdate, " HH点mm分"));
		}
		this.state = state;
	}
	
	
	
	public final void setLastUpdate(Date date) {
		this.lastUpdate = date;
	} 


	/**
	 * Measured height from the last layout, not the height just requested through setHeaderHeight.
	 */
	public final int getHeaderHeight() {
		return this.container.getHeight();
	}

	public final void setHeaderHeight(int height) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.container.getLayoutParams();
		// Negative values clamp to 0, so the header never gets a negative layout height.
		height = height < 0 ? 0 : height;
		layoutParams.height = height;
		this.container.setLayoutParams(layoutParams);
	}

	public final int getContentHeight() {
		return this.contentLayout.getHeight();
	}
}
