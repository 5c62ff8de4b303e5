package com.brivonex.mobile.recommend.activity.recommend;

import android.view.View;

/**
 * Dismisses the item screen's phone dialog on click, the same effect as ItemDialogCancelListener;
 * phoneDialog must be set first.
 */
final class ItemDialogDismissListener implements View.OnClickListener {

    ItemDialogDismissListener(RecommendItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneDialog.dismiss();
    }

    private final RecommendItemActivity activity;
}
