/*
 * Inflates the pull list layout into itself and hands the header and footer views from it to the
 * SimpleScrollView, which resizes them during pulls; the list content and empty layout are only
 * looked up here.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

public class SimplePullListView extends LinearLayout{

	private View rootView;
	private ListLinearLayout listContent;
	private SimpleScrollView scrollView;
	private View emptyLayout;
	
	public SimplePullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.list_pull_view_layout, this);
		listContent = (ListLinearLayout) rootView.findViewById(R.id.listview_content);
		scrollView = (SimpleScrollView) rootView.findViewById(R.id.listview_scroll);
		// The scroll view skips its pull and release handling while its header or footer is null,
		// so both are set right after inflating.
		scrollView.setFooter((SimpleFooter)rootView.findViewById(R.id.listview_scroll_footer));
		scrollView.setHeader((SimpleHeader)rootView.findViewById(R.id.listview_scroll_header));
		emptyLayout = rootView.findViewById(R.id.listview_empty_layout);
	}
	
	
}
