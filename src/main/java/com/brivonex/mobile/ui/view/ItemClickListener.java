/*
 * Forwards a row click to the owning ListLinearLayout's item click listener, with the position
 * fixed at construction, a null parent and id 0.
 */
package com.brivonex.mobile.ui.view;

import android.view.View;

final class ItemClickListener implements View.OnClickListener{

	final int position;
	final ListLinearLayout owner;
	
	ItemClickListener(ListLinearLayout listView, int position){
		this.owner = listView;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		owner.itemClickListener.onItemClick(null, v, position, 0);
	}

}
