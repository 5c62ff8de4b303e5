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
		 // The listener's answer says whether the long press was consumed, so a consumed one
		 // is not also a click.
		 return owner.itemLongClickListener.onItemLongClick(null, v, position, 0);
	}

}
