/*
 * Loads one drawable off the calling thread, stores it in the shared DrawableCache under a soft
 * reference, then signals the handler.
 */
package com.brivonex.mobile.ui.view.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.brivonex.mobile.net.DrawableLoader;

import java.lang.ref.SoftReference;

final class ImageLoadThread extends Thread {

	 ImageLoadThread(DrawableCache cache, String url, Handler handler) {
	       super();
	       this.cache = cache;
	       this.key = url;
	       this.handler = handler;
	}

	@Override
	public final void run() {
		
		Drawable drawable = DrawableLoader.loadDrawable(this.key);
		if (drawable != null) {
			// Marks the key as loaded once, so LoadHandler can tell a cleared soft reference from
			// a failed load.
			this.cache.loadedKeys.add(this.key);
			this.cache.cache.put(this.key, new SoftReference(drawable));
		}
		// Sent even when loading failed, so the handler always runs.
		this.handler.sendEmptyMessage(111);
	}

	final DrawableCache cache;
	final Handler handler;
	final String key;
}
