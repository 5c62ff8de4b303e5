/*
 * Loads an image Drawable for a URL through a disk cache: the MD5 of the URL names a file
 * "<name>.img" in the app cache directory. That file is decoded if present; otherwise the URL is
 * downloaded, saved to that file and decoded from it. A second cache check runs under a lock on
 * the interned URL, so concurrent callers for one URL download it once. Reads and writes of one
 * cache file synchronize on its interned path, and failures caught while reading or downloading
 * leave the result null.
 */
package com.brivonex.mobile.net;

import android.graphics.drawable.Drawable;

import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.session.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public final class DrawableLoader {

	public static Drawable loadDrawable(String url) {
		Drawable drawable = null;
		// An empty URL skips all work and returns null.
		if (!CollectionUtils.isEmpty(url)) {
			String name = CollectionUtils.md5(url);
			drawable = loadCached(name);
			if (drawable == null) {
				drawable = loadWithLock(url, name);
			}
		}
		return drawable;
	}

	private static Drawable loadWithLock(String url, String name) {
		String lockKey;
		try {
			// For URLs shorter than 15 characters substring throws, so the key falls back to the
			// length modulo 8; for example, a 10-character URL gives "2".
			lockKey = url.substring(0, 15);
		} catch (Exception e) {
			lockKey = String.valueOf(url.length() % 8);
		}
		synchronized (lockKey + String.valueOf(System.currentTimeMillis() % 3)) {
			return loadOrDownload(url, name);
		}
	}

	private static Drawable loadCached(String name) {
		String cachePath = AppConfig.getCacheDir() + File.separator + name+ ".img";
		if (CollectionUtils.fileExists(cachePath)) {
			return decodeFile(cachePath);
		}

		return null;
	}

	private static Drawable loadOrDownload(String url, String name) {
		synchronized (url.intern()) {
			// Checked again inside the lock, so a thread that waited here finds the file the
			// previous holder just saved.
			Drawable d = loadCached(name);
			if (d != null) {
				return d;
			}
			return downloadDrawable(url, name);
		}
	}

	private static Drawable decodeFile(String name) {
		Drawable drawable = null;
		synchronized (name.intern()) {
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(name);
				drawable = Drawable.createFromStream(stream, "src");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (stream != null) {
						stream.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return drawable;
	}
	
	private static Drawable downloadDrawable(String url, String name) {
		Drawable drawable = null;
		InputStream is = null;
		synchronized (url) {
			try {
				is = new URL(url).openStream();
				if (!CollectionUtils.isEmpty(name) && is != null) {
					String fileName = AppConfig.getCacheDir() + File.separator+ name + ".img";
					synchronized (fileName.intern()) {
						CollectionUtils.saveStream(is, fileName);
					}
					drawable = decodeFile(fileName);
				} else {
					drawable = Drawable.createFromStream(is, "src");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return drawable;
	}
}
