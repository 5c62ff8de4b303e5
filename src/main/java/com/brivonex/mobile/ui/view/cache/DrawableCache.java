package com.brivonex.mobile.ui.view.cache;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DrawableCache {

	/**
	 * Maps url to a SoftReference of its drawable, so entries can be cleared under memory
	 * pressure.
	 */
	Map cache = null;
	/**
	 * Urls that loaded at least once; this tells a cleared entry apart from a failed load.
	 */
	Set loadedKeys = null;

	public DrawableCache() {

		// Loader threads write both while the UI thread reads them.
		this.cache = Collections.synchronizedMap(new HashMap());
		this.loadedKeys = Collections.synchronizedSet(new HashSet());
	}

	protected final Drawable getDrawable(String url) {

		Drawable drawable = null;
		if (this.cache.containsKey(url)) {
			SoftReference reference = (SoftReference) this.cache.get(url);
			drawable = (Drawable) reference.get();
		}

		return drawable;
	}

	// Returns the cached drawable, or null while it is loaded in the background.
	public final Drawable loadImage(String url, String tag,
			LoadCallback callback) {

		Drawable drawable = getDrawable(url);
		if (drawable == null) {
			LoadHandler handler = new LoadHandler(this, url, callback, tag);
			new ImageLoadThread(this, url, handler).start();
		}
		return drawable;
	}
}
