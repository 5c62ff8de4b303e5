package com.brivonex.mobile.ui.view.binder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Binder that returns data unchanged and leaves views and images as they are; both bind methods do
 * nothing.
 */
public class PassThroughBinder implements ViewBinder {

    @Override
    public Object processData(Object data, List extSource, int postion,
            String name, View view) {
        return data;
    }

    @Override
    public void bindView(View view, Object value, int location) {
    }

    @Override
    public void bindImage(final ImageView view, Drawable drawable,
            String tag, String name) {

    }
}
