/*
 * Serves one 7-by-5 PNG from a local HTTP server and checks that pictures load in the background
 * into an ImageView or a DrawableCache. It also checks that each picture is saved under the cache
 * directory as the md5 of its URL plus ".img". A failed load keeps the placeholder or hands back a
 * null drawable. The hits counter, bumped on the server's thread and read by the test, tells
 * network fetches from cache reads.
 */
package com.brivonex.mobile.ui.view.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.net.DrawableLoader;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.RecommendViews;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 26: pictures come from their URL in the background, are cached on disk and shown. */
public class ImagesTest extends AppTestBase {

	HttpServer server;
	/**
	 * Atomic because the server's handler thread writes it while the test thread polls it.
	 */
	final AtomicInteger hits = new AtomicInteger();
	String base;

	@Before
	public void serveOnePicture() throws Exception {
		AppConfig.init(RuntimeEnvironment.getApplication());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port; base is then built from the port it chose.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			boolean found = exchange.getRequestURI().getPath().endsWith("pic.png");
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			// A missing picture gets 404 with length -1, which in HttpServer means no response
			// body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
			if (found) {
				exchange.getResponseBody().write(png.toByteArray());
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void pictureIsShownAndCachedAndAFailedOneKeepsThePlaceholder() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		RecommendViews.loadImageInto(view, base + "pic.png", R.drawable.no_pic_header);
		// The placeholder is set at once, before the background fetch answers.
		assertEquals(R.drawable.no_pic_header, shadowOf(view.getDrawable()).getCreatedFromResId());
		waitUntil(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 7);
		// The cache directory path is joined directly to the md5 name, with no separator added.
		assertTrue(new File(AppConfig.getCacheDir() + CollectionUtils.md5(base + "pic.png") + ".img").exists());

		ImageView broken = new ImageView(RuntimeEnvironment.getApplication());
		RecommendViews.loadImageInto(broken, base + "gone.png", R.drawable.no_poi_pic);
		// The second hit is the request for the missing picture; the idle after it lets the failed
		// load finish before the placeholder is checked.
		waitUntil(() -> hits.get() == 2);
		idleFor(300);
		assertEquals(R.drawable.no_poi_pic, shadowOf(broken.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aFetchedPictureComesFromMemoryThenFromDisk() {
		String url = base + "pic.png";
		DrawableCache cache = new DrawableCache();
		AtomicReference<Drawable> loaded = new AtomicReference<>();
		// The first call returns null because nothing is in memory yet; the callback receives the
		// drawable later.
		assertNull(cache.loadImage(url, "t", (drawable, key, tag) -> loaded.set(drawable)));
		waitUntil(() -> loaded.get() != null);
		// With a null callback, the second call returns the very same drawable, which shows it
		// came from memory.
		assertSame(loaded.get(), cache.loadImage(url, "t", null));

		server.stop(0);
		// With the server stopped, this load can only be served from the disk copy; hits staying
		// at 1 shows there was a single network fetch.
		BitmapDrawable cached = (BitmapDrawable) DrawableLoader.loadDrawable(url);
		assertEquals(7, cached.getBitmap().getWidth());
		assertEquals(1, hits.get());

		// dropped from memory and from disk while the server is down: the load ends with no picture
		((SoftReference<?>) cache.cache.get(url)).clear();
		assertTrue(new File(AppConfig.getCacheDir() + CollectionUtils.md5(url) + ".img").delete());
		AtomicInteger answers = new AtomicInteger();
		// The callback adds 1 for a null drawable and 100 otherwise, so a total of exactly 1 means
		// one answer, with no picture.
		assertNull(cache.loadImage(url, "t", (drawable, key, tag) -> answers.addAndGet(drawable == null ? 1 : 100)));
		waitUntil(() -> answers.get() == 1);
	}
}
