/*
 * Opens the full-size image viewer for one picture url when its image in a MoreUserItemRenderer
 * row is tapped.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import android.content.Intent;
import android.view.View;

import com.brivonex.mobile.recommend.activity.ImageShowActivity;

final class ImageClickListener implements View.OnClickListener {

    ImageClickListener(MoreUserItemRenderer renderer, String url) {
        this.url = url;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(renderer.activity, ImageShowActivity.class);
        intent.putExtra("big_url", url);
        // A negative request code means no result comes back to the activity.
        renderer.activity.startActivityForResult(intent, -1);
    }

    private final String url;
    private final MoreUserItemRenderer renderer;
}
