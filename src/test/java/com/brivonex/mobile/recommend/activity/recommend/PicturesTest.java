/*
 * Tests for a place's pictures. Tapping a thumbnail opens the gallery at that picture, and a swipe
 * moves to the next one. A big picture read from the disk cache moves with one finger, zooms with
 * two and closes on a plain tap. touch builds every event from one shared clock, so successive
 * events are 20 ms apart and each carries the down time of the last ACTION_DOWN.
 */
package com.brivonex.mobile.recommend.activity.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.cache.CollectionUtils;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.ImageShowActivity;
import com.brivonex.mobile.session.AppConfig;
import com.brivonex.mobile.ui.view.TouchGallery;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 11: a place's pictures, the gallery, and the full-size picture. */
public class PicturesTest extends AppTestBase {

	/**
	 * These fields are static, so their values carry over between tests in this class. clock only
	 * grows.
	 */
	static long clock = SystemClock.uptimeMillis(), down;

	/** A touch event 20 ms after the previous one, with one pointer per x, y pair. */
	static MotionEvent touch(int action, float... xy) {
		long t = clock += 20;
		// Every event after a down keeps that down's time, because MotionEvent expects one down
		// time for the whole gesture.
		down = action == MotionEvent.ACTION_DOWN ? t : down;
		// Each x, y pair is one pointer. A trailing odd value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow array order, so each pointer's index equals its id.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The remaining arguments are meta state 0, button state 0, x and y precision 1, device 0,
		// edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(down, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Returns the nine values of the image matrix, to be read with Matrix.MTRANS_X, MSCALE_X and
	 * the like.
	 */
	static float[] values(ImageView view) {
		float[] v = new float[9];
		view.getImageMatrix().getValues(v);
		return v;
	}

	@Test
	public void thumbnailsOpenTheGalleryAndTheBigPictureMovesZoomsAndCloses() throws Exception {
		RecommendItemActivity detail = PlaceDetailTest.openDetail();
		detail.findViewById(R.id.recommender_go_images).performClick();
		RecommendImageActivity pics = Robolectric.buildActivity(RecommendImageActivity.class, nextStarted(detail)).setup().get();
		waitUntil(() -> pics.disLayout.getChildCount() == 7);
		ViewGroup persons = pics.findViewById(R.id.image_persons_layout);
		pics.findViewById(R.id.image_persons).performClick();
		// The persons tab hides the dish pictures and shows its own rows.
		assertEquals(View.GONE, pics.disLayout.getVisibility());
		assertEquals(7, persons.getChildCount());
		((ViewGroup) persons.getChildAt(0)).getChildAt(2).findViewById(R.id.poi_img_click).performClick();
		Intent galleryIntent = nextStarted(pics);
		assertEquals(2334, galleryIntent.getIntExtra("type", 0));

		RecommendImageGalleryActivity gallery = Robolectric.buildActivity(RecommendImageGalleryActivity.class, galleryIntent).setup().get();
		TextView index = gallery.findViewById(R.id.image_index);
		assertEquals("3/20", index.getText().toString());
		TouchGallery pages = gallery.findViewById(R.id.system_guide_gallery);
		// A swipe of 200 px to the left, from x 300 to 100, advances the gallery from 3/20 to
		// 4/20.
		pages.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 200));
		pages.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 200));
		pages.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 200));
		idleFor(300);
		assertEquals("4/20", index.getText().toString());
		// set to a picture after that swipe: the first slot, which setCurrentIndex fills with it, is in view
		pages.setCurrentIndex(9);
		assertEquals(0, pages.getChildAt(0).getScrollX());

		// The big picture of a recommender, its file already in the disk cache.
		String big = "http://127.0.0.1/img/user.jpg";
		// A 40 by 30 PNG is written under the name the loader uses: the cache dir, the md5 of the
		// URL, then ".img". No request is then needed to show it.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png",
				new File(AppConfig.getCacheDir() + CollectionUtils.md5(big) + ".img"));
		detail.findViewById(R.id.recommend_famous_more_lay).performClick();
		RecommendItemMoreActivity more = Robolectric.buildActivity(RecommendItemMoreActivity.class, nextStarted(detail)).setup().get();
		waitUntil(() -> more.allUsers.size() == 15);
		more.listView.getChildAt(1).findViewById(R.id.recommender_famus_content_image).performClick();
		Intent showIntent = nextStarted(more);
		assertEquals(big, showIntent.getStringExtra("big_url"));
		ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, showIntent).setup().get();
		ImageView image = show.findViewById(R.id.question_image_view);
		waitUntil(() -> image.getDrawable() != null);
		float[] start = values(image);
		// A one-finger drag of +50, +30 must shift the matrix translation by exactly that amount.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
		assertEquals(start[Matrix.MTRANS_X] + 50, values(image)[Matrix.MTRANS_X], 0.01);
		assertEquals(start[Matrix.MTRANS_Y] + 30, values(image)[Matrix.MTRANS_Y], 0.01);
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// A second pointer goes down at index 1, 100 px from the first. Moving the fingers to 200
		// px apart must double the scale.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		assertEquals(2 * start[Matrix.MSCALE_X], values(image)[Matrix.MSCALE_X], 0.01);
		// Lifting the fingers after a pan or a zoom leaves the screen open. Only the plain tap
		// that follows, a down and an up at the same point, finishes it.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 100));
		assertFalse(show.isFinishing());
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
		assertTrue(show.isFinishing());
	}

	@Test
	public void aTabWithoutPicturesShowsItsEmptyText() {
		// Opened directly with poiId 7 rather than through the place detail.
		RecommendImageActivity pics = Robolectric.buildActivity(RecommendImageActivity.class, new Intent().putExtra("poiId", "7")).setup().get();
		waitUntil(() -> pics.disLayout.getChildCount() == 7);
		// A reply with three dish pictures and no user pictures.
		DataMap dish = new DataMap();
		dish.put("spic", "http://127.0.0.1/d.jpg");
		DataMap data = new DataMap();
		data.put("mspics", new ArrayList<>(List.of(dish, dish, dish)));
		DataMap body = new DataMap();
		body.put("data", data);
		ApiResult reply = new ApiResult();
		reply.setSuccess(true);
		reply.setData(body);
		// Clearing the layout first means the count afterwards reflects only this reply, whose
		// three pictures make one child.
		pics.disLayout.removeAllViews();
		new ImageDataCallback(pics).onSuccess(reply, 0);
		assertEquals(1, pics.disLayout.getChildCount());

		// With no person pictures, the persons tab shows the loader holding the empty text. Going
		// back to the dish tab hides it again.
		pics.findViewById(R.id.image_persons).performClick();
		View loader = pics.findViewById(R.id.image_loader);
		assertEquals(View.VISIBLE, loader.getVisibility());
		assertEquals(pics.getString(R.string.lable_empty_imgs_person), ((TextView) loader.findViewById(R.id.system_loading_message)).getText().toString());
		pics.findViewById(R.id.image_dis).performClick();
		assertEquals(View.GONE, loader.getVisibility());
	}
}
