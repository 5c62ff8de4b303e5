/*
 * A pull-to-load footer for a list: an inflated container whose height is driven from outside
 * through setHeight, with its content switched by setState among ready, pulled, loading, no-data
 * and all-loaded. Heights live in the container's layout params and start at zero, so the footer
 * begins hidden. The no-data and all-loaded states lock the height: setHeight ignores calls in
 * state 126 and, unless forced, in state 127, while showNoData sets a fixed height taken from
 * AppConfig. FooterLayoutListener reads the content height after the first layout and reapplies
 * showNoData if state 126 was set before then.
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
import com.brivonex.mobile.session.AppConfig;

import java.util.Date;

public class SimpleFooter extends LinearLayout {
    /**
     * Inflated footer layout; its layout-params height is the visible footer height, and every
     * height change goes through it.
     */
    private LinearLayout container;
    
    RelativeLayout contentLayout;
    private ImageView arrowImage;
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
    private TextView titleView;
    private TextView messageView;
    private View progressBar;
    private View imageLayout;
    private View arrowLayout;
    private View emptyLayout;
    private TextView noDataView;
    private String loaderMessage;
    private Date lastUpdate;
    
    /**
     * Set by FooterLayoutListener to the content layout's height after the first layout.
     */
    int contentHeight = 0;
    /**
     * Empty means the default no-data string resource is used; showNoData fills it in on first
     * use.
     */
    private String noDataText = "";
    private boolean useDefaultHeight = true;
    /**
     * 0 before any setState and after reset; the codes are listed at setState.
     */
    int state = 0;

    public SimpleFooter(Context context) {
        super(context);
        initView(context);
    }

    public SimpleFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.list_view_footer, null);
        // The height starts at 0, so the footer stays hidden until setHeight grows it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        container.setLayoutParams(layoutParams);
        addView(this.container);
        // Content hangs from the top while the container's height changes.
        setGravity(Gravity.TOP);
        
        contentLayout = (RelativeLayout) container.findViewById(R.id.head_contentLayout);
        arrowImage = (ImageView) container.findViewById(R.id.loader_arraw_image);
        titleView = (TextView) container.findViewById(R.id.loader_title);
        messageView = (TextView) container.findViewById(R.id.loader_message);
        progressBar = container.findViewById(R.id.loader_progressBar);
        imageLayout = container.findViewById(R.id.loader_image_layout);
        arrowLayout = container.findViewById(R.id.loader_arrow_layout);
        emptyLayout = container.findViewById(R.id.listview_empty_layout);
        noDataView = (TextView)container.findViewById(R.id.list_nodata_message);
        
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new FooterLayoutListener(this));
        // Flips the arrow from 0 to -180 degrees about its own centre (relative-to-self type 1,
        // pivot 0.5); fill-after keeps it there once the 250 ms animation ends.
        this.rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1,
                0.5F);
        this.rotateUp.setInterpolator(new LinearInterpolator());
        this.rotateUp.setDuration(250L);
        this.rotateUp.setFillAfter(true);
        // The reverse flip, from -180 back to 0, played when returning to ready.
        this.rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F,
                1, 0.5F);
        this.rotateDown.setInterpolator(new LinearInterpolator());
        this.rotateDown.setDuration(250L);
        this.rotateDown.setFillAfter(true);
        loaderMessage = context.getString(R.string.lable_list_loader_message);
        lastUpdate = new Date();
    }
    
    /**
     * Reports 0 in the no-data state even though showNoData gave the container a height; otherwise
     * returns the requested layout-params height, not the measured one.
     */
    public final int getFooterHeight() {
        int ret = 0;
        if (state != 126) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
                    .getLayoutParams();
            ret = lp.height;   
        }
        return ret;
    }
    
    // States: 123 ready, 124 pulled, 125 loading, 126 no data, 127 all loaded
    public final void setState(int state) {
        // Views are reconfigured only on a change, so repeated calls don't restart the arrow
        // animation; the new state is stored either way.
        if(this.state != state) {
            
            if (state == 125) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.arrowLayout.setVisibility(View.GONE);
            }
            else {
                this.progressBar.setVisibility(View.GONE);
                this.arrowLayout.setVisibility(View.VISIBLE);
            }
            // Undo what states 126 and 127 hid before applying the new state's own changes.
            this.imageLayout.setVisibility(View.VISIBLE);
            this.messageView.setVisibility(View.VISIBLE);
            this.titleView.setTextSize(20.0F);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            
            if (state == 125) {      
                this.titleView.setText(R.string.lable_list_footer_loader);
            } else if (state == 123) {
                this.arrowImage.clearAnimation();
                this.arrowImage.startAnimation(this.rotateDown);
                this.titleView.setText(R.string.lable_list_top_loader);
            } else if (state == 124) {
                this.arrowImage.clearAnimation();
                this.arrowImage.startAnimation(this.rotateUp);
                this.titleView.setText(R.string.lable_list_top_loader_action);
            } else if (state == 127) {
                // All loaded hides the arrow and progress area, leaving the title and message.
                this.imageLayout.setVisibility(View.GONE);
                this.titleView.setText(R.string.lable_list_buttom_loader_all);
            } else if (state == 126) {
                showNoData();
            }
            // Runs for every new state, including 126 where the message view is hidden.
            messageView.setText(loaderMessage + CollectionUtils.formatDate(lastUpdate, " HH点mm分"));
        }
        this.state = state;
    }
    
    public final void setHeight(int height, boolean force) { 
        // Height is frozen in the no-data state, and in the all-loaded state unless forced:
        // setHeight(80, false) in state 127 does nothing, setHeight(80, true) sets 80.
        if(this.state != 126 && (this.state != 127 || force != false)) {
            
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            // Negative drag distances clamp to 0, hiding the footer.
            int mheight = height < 0 ? 0 : height;
            layoutParams.height = mheight;
            container.setLayoutParams(layoutParams);
        }
    }
    
    public final void setLastUpdate(Date date) {
        this.lastUpdate = date;
    }
    
    /**
     * Measured height, so 0 before the first layout pass.
     */
    public final int getContentHeight() {
        return this.contentLayout.getHeight();
    }
    
    protected final void showNoData() {
        this.messageView.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Height source: getContentHeight by default, getTabContentHeight after disableDefaultHeight.
        int height = 0;
        if(this.useDefaultHeight) {
            height = AppConfig.getContentHeight();
        } else {
            height = AppConfig.getTabContentHeight();
        }
        layoutParams.height = height;
        // Resolved from resources on the first no-data display and kept afterwards.
        if(CollectionUtils.isEmpty(this.noDataText)) {
            this.noDataText = AppConfig.getContext().getResources().getString(R.string.lable_list_no_data_footer);
        }
        this.noDataView.setText(this.noDataText);
        container.setLayoutParams(layoutParams);
        emptyLayout.requestLayout();
    }
    
    public final void reset() {
        // Clearing the state first lets the zero height through even from states 126 and 127.
        this.state = 0;
        setHeight(0, true);
    }
    
    /**
     * Read by showNoData, so it takes effect on the next no-data display.
     */
    public final void disableDefaultHeight() {
        this.useDefaultHeight = false;
    }
}
