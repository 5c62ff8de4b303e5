package com.brivonex.mobile.recommend.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapView;
import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.recommend.PlaceDetailTest;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;
import com.brivonex.mobile.ui.view.overlay.PoiLabelOverlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 14: the place on the map, labelled with its name. */
public class MapTest extends AppTestBase {

	/** A canvas that notes the text drawn on it and where. */
	static class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<>();

		TextCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text + "@" + Math.round(x) + "," + Math.round(y));
			super.drawText(text, x, y, paint);
		}
	}

	@Test
	public void thePlaceIsLabelledAtItsPoint() {
		RecommendItemActivity detail = PlaceDetailTest.openDetail();
		detail.findViewById(R.id.recommender_go_map).performClick();
		MapShowActivity map = Robolectric.buildActivity(MapShowActivity.class, nextStarted(detail)).setup().get();
		MapView view = map.findViewById(R.id.poi_map);
		assertTrue(view.getOverlays().get(0) instanceof PoiLabelOverlay);
		assertTrue(view.getWidth() > 0);

		TextCanvas canvas = new TextCanvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// The map is centred on the place, so its label sits over the middle of the map.
		String name = ((android.widget.TextView) detail.findViewById(R.id.recommend_poiname)).getText().toString();
		assertEquals(List.of(name + "@" + (view.getWidth() / 2 - 5) + "," + (view.getHeight() / 2 - 73)), canvas.texts);

		// another place given to the overlay: its label carries the new name
		PoiLabelOverlay overlay = (PoiLabelOverlay) view.getOverlays().get(0);
		MKPoiInfo other = new MKPoiInfo();
		other.pt = overlay.getItem(0).getPoint();
		other.name = "另一家";
		overlay.setData(new ArrayList<>(List.of(other)));
		canvas.texts.clear();
		view.draw(canvas);
		assertEquals(List.of("另一家@" + (view.getWidth() / 2 - 5) + "," + (view.getHeight() / 2 - 73)), canvas.texts);
	}
}
