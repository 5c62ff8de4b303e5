package com.brivonex.mobile.ui.view;

import android.view.View;

/**
 * Per-item long-click handler that reports its fixed position to the owning list's listener.
 */
final class ItemLongClickListener implements View.OnLongClickListener{

	final int position;
	final ListLinearLayout owner;
	
	ItemLongClickListener(ListLinearLayout listView, int position){
		this.owner = listView;
		this.position = position;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		 owner.itemLongClickListener.onItemLongClick(null, v, position, 0);
		 // Always returns false, so the long press is never reported as consumed, whatever the
		 // listener did.
		 return false;
	}

}
