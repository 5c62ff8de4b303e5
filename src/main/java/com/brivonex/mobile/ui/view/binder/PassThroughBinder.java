/*
 * Implements ViewBinder with no effect: processData hands the data back as given, and bindView and
 * bindImage do nothing.
 */
package com.brivonex.mobile.ui.view.binder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class PassThroughBinder implements ViewBinder {

    @Override
    public Object processData(Object data, List items, int position,
            String fieldName, View view) {
        // Returns the input unchanged, including null.
        return data;
    }

    @Override
    public void bindView(View view, Object data, int position) {
    }

    @Override
    public void bindImage(final ImageView view, Drawable drawable,
            String url, String fieldName) {

    }
}
