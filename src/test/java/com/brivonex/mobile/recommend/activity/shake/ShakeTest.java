/*
 * Checks the shake screen. openShake records every media player created and adds an accelerometer
 * before the activity starts. The test then sends a strong sensor event, or clicks the shake
 * button, and waits for resultShown. The fetched place, kept in shakeResult, is shown in a row
 * whose tap starts the place detail with the same poiId, and back hides it so another shake can
 * run. A reply with empty data is passed straight to ShakeRequestCallback to check the empty tips.
 */
package com.brivonex.mobile.recommend.activity.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.ApiResult;
import com.brivonex.mobile.data.result.error.DataMap;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.recommend.activity.SystemHomeActivity;
import com.brivonex.mobile.recommend.activity.recommend.RecommendItemActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Job 15: shake from home; a jolt or the button fetches a place, which opens on a tap. */
public class ShakeTest extends AppTestBase {

	/**
	 * Filled by the create listener in creation order, so the test can check that the first player
	 * is playing.
	 */
	final List<MediaPlayer> players = new ArrayList<>();

	/** Starts the shake screen on a device with an accelerometer and the shake sound. */
	ShakeActivity openShake(Intent intent) {
		// Every data source reports a 500 ms duration and no preparation delay, so players prepare
		// and play without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Only create runs here, so the sensor is on the activity's sensor manager before start
		// and resume run.
		ActivityController<ShakeActivity> shake = Robolectric.buildActivity(ShakeActivity.class, intent).create();
		shadowOf(shake.get().sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return shake.start().resume().visible().get();
	}

	@Test
	public void aJoltOrTheButtonFetchesAPlaceThatOpens() {
		SystemHomeActivity home = Robolectric.buildActivity(SystemHomeActivity.class).setup().get();
		home.findViewById(R.id.home_menus_shake).performClick();
		ShakeActivity shake = openShake(nextStarted(home));
		SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
		// Values 2, 18 and 9.8 on x, y and z are strong enough, as the next assertion shows, to
		// trigger a shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 2, 18, 9.8f }).build());
		// The result panel shows and the sound plays at once, before the reply arrives.
		assertEquals(View.VISIBLE, shake.findViewById(R.id.user_shake_poi).getVisibility());
		assertTrue(players.get(0).isPlaying());
		waitUntil(() -> shake.resultShown);
		assertEquals(View.VISIBLE, shake.findViewById(R.id.recommend_list_layout).getVisibility());
		// one of the places in the city that home handed out, as it showed it
		String name = ((TextView) shake.findViewById(R.id.recommend_poiname)).getText().toString();
		String subtype = ((TextView) shake.findViewById(R.id.recommend_subtypename)).getText().toString();
		assertTrue(shake.shakeResult.getString("address").startsWith("北京"));

		shake.findViewById(R.id.recommend_list_layout).performClick();
		Intent place = nextStarted(shake);
		assertEquals(RecommendItemActivity.class.getName(), place.getComponent().getClassName());
		assertEquals(shake.shakeResult.getString("poiId"), place.getStringExtra("poiId"));
		RecommendItemActivity detail = Robolectric.buildActivity(RecommendItemActivity.class, place).setup().get();
		// The detail fills its name after its own request, so an empty name means it has not
		// loaded yet.
		waitUntil(() -> !((TextView) detail.findViewById(R.id.recommend_poiname)).getText().toString().isEmpty());
		assertEquals(name, ((TextView) detail.findViewById(R.id.recommend_poiname)).getText().toString());
		assertEquals(subtype, ((TextView) detail.findViewById(R.id.recommend_subtypename)).getText().toString());

		shake.findViewById(R.id.back_btn).performClick();
		// 600 ms of looper time lets the back tap take effect before visibility is checked.
		idleFor(600);
		assertEquals(View.GONE, shake.findViewById(R.id.user_shake_poi).getVisibility());
		assertFalse(shake.resultShown);
		shake.findViewById(R.id.shake_btn).performClick();
		assertEquals(View.VISIBLE, shake.findViewById(R.id.user_shake_poi).getVisibility());
		waitUntil(() -> shake.resultShown);
	}

	@Test
	public void noPlaceShowsTheEmptyTips() {
		ShakeActivity shake = openShake(new Intent());
		shake.findViewById(R.id.shake_btn).performClick();
		waitUntil(() -> shake.resultShown);
		ApiResult reply = new ApiResult();
		reply.setSuccess(true);
		reply.setData(new DataMap());
		// A successful reply with an empty DataMap is passed to the callback directly, after the
		// real reply was shown; the second argument is passed as given.
		new ShakeRequestCallback(shake).onSuccess(reply, 67804);
		assertEquals(View.GONE, shake.findViewById(R.id.recommend_list_layout).getVisibility());
		assertEquals(shake.getString(R.string.label_shake_empty_tips),
				((TextView) shake.findViewById(R.id.shake_loader).findViewById(R.id.system_loading_message)).getText().toString());
	}
}
