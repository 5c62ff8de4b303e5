package com.brivonex.mobile.ui.view.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the loader thread's message on the looper of the thread that built it, then retries or
 * calls back.
 */
final class LoadHandler extends Handler {

	LoadHandler(DrawableCache cache, String url, LoadCallback callback,
			String tag) {
		super();
		this.cache = cache;
		this.key = url;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public final void handleMessage(Message msg) {

		Drawable drawable = this.cache.getDrawable(this.key);
		// The drawable was loaded before but its soft reference has been cleared: load it again,
		// once, so a failed reload calls back with null.
		if (drawable == null && !reloaded && this.cache.loadedKeys.contains(this.key)) {
			reloaded = true;
			// This handler is reused, so the callback still fires once the reload finishes.
			new ImageLoadThread(this.cache, this.key, this).start();
		} else {
			if (this.callback != null)
				this.callback.onDrawableLoaded(drawable, this.key, this.tag);
		}
	}

	final DrawableCache cache;
	final LoadCallback callback;
	final String key;
	final String tag;
	private boolean reloaded;
}
