/*
 * One listener per number: a tap closes phoneDialog and opens the dialer with the number filled in
 * through a tel: URI, which does not place the call itself.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the phone dialog and opens the dialer with one number.
 */
final class PhoneClickListener implements View.OnClickListener {

    PhoneClickListener(RecommendItemActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        activity.phoneDialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private final RecommendItemActivity activity;
    private final String phone;
}
