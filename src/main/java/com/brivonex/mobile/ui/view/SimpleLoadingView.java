/*
 * Status panel that shows either a loader with a loading message or, with the loader hidden, an
 * empty-state message. The emptyShown flag ties the parts together: hideIfIdle hides the panel
 * only while it is false, and a click reaches the stored LoadingHost only while it is true,
 * passing back the position given to showEmptyState.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivonex.mobile.base.loader.LoadingHost;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

public class SimpleLoadingView extends LinearLayout implements View.OnClickListener {

	private View rootView;
	private View loaderView;
	private TextView messageView;
	
	private String loadingMessage = "";
	private String emptyMessage = "";
	
	private boolean emptyShown = false;
	private LoadingHost listener;
	private int position = 0;

	public SimpleLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		rootView = LayoutInflater.from(context).inflate(
				R.layout.system_loading, this);
		loaderView = rootView.findViewById(R.id.system_loader);
		messageView = (TextView) rootView.findViewById(R.id.system_loading_message);
		// Both messages start empty, so the constructor always replaces them with the string
		// resources; the setters called later override these.
		if(CollectionUtils.isEmpty(loadingMessage)){
			loadingMessage = AppConfig.getContext().getResources().getString(R.string.lable_system_loader_message);
		}
		if(CollectionUtils.isEmpty(emptyMessage)){
			emptyMessage = AppConfig.getContext().getResources().getString(R.string.lable_list_no_data_footer);
		}
		
		this.setClickable(true);
		this.setOnClickListener(this);
	}
	
	public final void showLoading() {
		emptyShown = false;
		setVisibility(View.VISIBLE);
		loaderView.setVisibility(View.VISIBLE);
		messageView.setText(loadingMessage);
	}

	public final void showEmptyState(LoadingHost listener, int position) {
		this.position = position;
		this.listener = listener;

		// An empty message leaves whatever text was already showing, such as the loading text.
		if(!CollectionUtils.isEmpty(emptyMessage)){
			messageView.setText(emptyMessage);
		}
		setVisibility(View.VISIBLE);
		emptyShown = true;
		loaderView.setVisibility(View.GONE);
	}

	public final void setEmptyMessage(String message) {
		this.emptyMessage = message;
	}

	public final void setMessages(String loadingMessage, String emptyMessage) {
		this.loadingMessage = loadingMessage;
		this.emptyMessage = emptyMessage;
		// Flags the empty state as shown when the new empty message is empty, so a later
		// hideIfIdle keeps the panel visible.
		this.emptyShown = CollectionUtils.isEmpty(emptyMessage);
	}

	public final void showDefaultEmpty() {
		// Clears any stored host, so clicks on this empty state start nothing.
		showEmptyState(null, 0);
	}

	public final void showEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;

		showEmptyState(null, 0);
	}

	public final void hideIfIdle() {
		if (!emptyShown) {
			setVisibility(View.GONE);
		}
	}

	public final boolean isEmptyShown() {
		return emptyShown;
	}

	@Override
	public void onClick(View v) {
		if (emptyShown && listener != null) {
			listener.startTask(position);
		}
	}
}
