/*
 * Checks that a device position, fed through Robolectric's shadow LocationManager, decides the
 * home screen's city. Each test clears AppConfig's located city, opens home through
 * UnreadBadgeTest.openHome, waits until the screen has registered a location listener, and then
 * simulates one fix. Without that wait the fix would reach no listener. The first test expects the
 * nearest city to replace the default title on both the recommend and ranking views, and to be
 * stored together with the latitude. The second test picks a city first and expects the fix to
 * change only the user's coordinates.
 */
package com.brivonex.mobile.recommend.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;

/** Job 7: the device's location is turned into a city by ACTION_GPS_POSITION; home shows it. */
public class LocationTest extends AppTestBase {

	@Test
	public void locatedCityBecomesHomeTitles() throws Exception {
		// Emptying the stored located city makes home start from its default title, so a switch to
		// the located city can be observed.
		setStatic(AppConfig.class, "locatedCity", "");
		SystemHomeActivity home = UnreadBadgeTest.openHome(false);
		TextView recommendTitle = home.findViewById(R.id.user_title);
		TextView rankingCity = home.findViewById(R.id.rangking_city_text);
		assertEquals("北京", recommendTitle.getText().toString());

		ShadowLocationManager locations = shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
		waitUntil(() -> !locations.getLocationUpdateListeners().isEmpty());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		locations.simulateLocation(here);

		// the city whose centre is nearest
		waitUntil(() -> "上海".equals(recommendTitle.getText().toString()));
		assertEquals("上海", rankingCity.getText().toString());
		assertEquals("上海", AppConfig.getLocatedCity());
		// The latitude is stored as the text of the double, so 31.2 reads back as "31.2".
		assertEquals("31.2", AppConfig.getUser().getLatitude());
	}

	@Test
	public void aPickedCityIsNotReplacedByTheLocation() throws Exception {
		setStatic(AppConfig.class, "locatedCity", "");
		SystemHomeActivity home = UnreadBadgeTest.openHome(false);
		home.findViewById(R.id.rangking_btn_city).performClick();
		shadowOf(home).receiveResult(nextStarted(home), Activity.RESULT_OK, new Intent().putExtra("city", "广州"));
		ShadowLocationManager locations = shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
		waitUntil(() -> !locations.getLocationUpdateListeners().isEmpty());
		// A new Location has latitude and longitude 0.0, so the wait on "0.0" below shows this fix
		// has been handled.
		locations.simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		waitUntil(() -> "0.0".equals(AppConfig.getUser().getLatitude()));
		// Idling a further 1.5 s means a city change arriving after the coordinates were stored
		// would still be caught by the assertions below.
		idleFor(1500);

		assertEquals("", AppConfig.getLocatedCity());
		assertEquals("广州", ((TextView) home.findViewById(R.id.user_title)).getText().toString());
		assertEquals("广州", ((TextView) home.findViewById(R.id.rangking_city_text)).getText().toString());
	}
}
