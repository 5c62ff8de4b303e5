package com.brivonex.mobile.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class PressStateTouchListener implements View.OnTouchListener {
    final SimpleImageView view;

    PressStateTouchListener(SimpleImageView _view) {
        this.view = _view;
    }

    /**
     * Toggles highlighted on press and on release or cancel. Returns false so that clicks still
     * reach the view.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.view.highlighted = false;
            
            this.view.invalidate();
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.view.highlighted = true;
            
            this.view.invalidate();
        }
        return false;
    }
}
