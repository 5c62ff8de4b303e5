/*
 * Closes the owning OptionDialog's dialog when its mask view is clicked.
 */
package com.brivonex.mobile.ui.view;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
    final OptionDialog owner;

    MaskClickListener(OptionDialog dialog) {
        this.owner = dialog;
    }

    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
