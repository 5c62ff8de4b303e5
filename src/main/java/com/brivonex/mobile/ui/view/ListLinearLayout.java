/*
 * Lays out one child per adapter position in a LinearLayout and offers the previous child at each
 * position to the adapter as convertView. rebuildViews, run by setAdapter and refresh, keeps
 * viewMap from position to child, attaches click and long-click wrappers that carry the position,
 * and removes children for positions the adapter no longer has. setAdapter must be called before
 * refresh.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brivonex.mobile.ui.view.adapter.FieldMappingAdapter;

import java.util.HashMap;
import java.util.Map;

public class ListLinearLayout extends LinearLayout {

	private FieldMappingAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;
	private Map viewMap = new HashMap();

	public ListLinearLayout(Context c, AttributeSet a) {
		super(c, a);
	}

	private void rebuildViews() {
		int count = adapter.getCount();
		Map newViewMap = new HashMap();
		for (int i = 0; i < count; i++) {
			View oldView = (View) viewMap.get(i);
			if (oldView != null) {
				viewMap.remove(i);
			}
			View view = adapter.getView(i, oldView, null);
			if (oldView != null) {
				// Comparing hashCode tells whether the adapter reused the old view; a different
				// view replaces it at the same index.
				if (oldView.hashCode() != view.hashCode()) {
					removeView(oldView);
					oldView = null;
				}
			}
			if (view != null) {
				if (itemClickListener != null) {
					view.setOnClickListener(new ItemClickListener(this, i));
				}
				if (itemLongClickListener != null) {
					view.setOnLongClickListener(new ItemLongClickListener(this,
							i));
				}
			}
			newViewMap.put(i, view);
			if (oldView == null) {
				addView(view, i);
			}
		}
		// Entries left in the old map are positions at or past the new count, such as positions 3
		// and 4 after the adapter shrinks from 5 items to 3.
		if (viewMap.size() != 0) {
			for (Object staleView : viewMap.values()) {
				removeView((View) staleView);
			}
		}
		viewMap.clear();
		viewMap = newViewMap;
	}

	public final void refresh() {
		rebuildViews();
	}

	public final void setAdapter(FieldMappingAdapter adapterObject) {
		this.adapter = adapterObject;
		adapter.setParentView(this);
		rebuildViews();
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {

		try {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child.isDuplicateParentStateEnabled()) {
					getChildAt(i).setPressed(pressed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
