/*
 * Handles a row tap in an OptionDialog. When clicks are enabled, it selects the tapped row in the
 * current key's list and then closes the dialog, unless a set listener returns false.
 */
package com.brivonex.mobile.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final OptionDialog owner;

    OptionItemClickListener(OptionDialog dialog) {
        this.owner = dialog;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (owner.itemClickable) {
            owner.setItemSelected(owner.currentKey, position, true);

            if (owner.itemSelectListener == null || owner.itemSelectListener.onItemSelected(owner.currentKey, position)) {
                owner.dialog.dismiss();
            }
        }
    }
}
