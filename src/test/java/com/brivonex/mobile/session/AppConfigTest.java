package com.brivonex.mobile.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.brivonex.mobile.AppTestBase;
import com.brivonex.mobile.data.result.error.DataMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What the app saves (the index reply, the signed-in user, the picked city) is there on the next start. */
public class AppConfigTest extends AppTestBase {

	@Test
	public void savedFilterAndUserSurviveANewStart() throws Exception {
		AppConfig.init(RuntimeEnvironment.getApplication());
		DataMap city = new DataMap();
		city.put("name", "上海");
		List cities = new ArrayList();
		cities.add(city);
		DataMap store = new DataMap();
		store.put("citys", cities);
		AppConfig.getFilter().update(store);
		UserAccount user = new UserAccount();
		DataMap info = new DataMap();
		info.put("userId", "u1");
		info.put("sessionId", "s1");
		user.setState(info);
		user.setUserTitle("上海");
		AppConfig.setUser(user);
		RecommendFilter saved = AppConfig.getFilter();

		// a new process: the statics are gone, init reads the file back
		resetAppConfig();
		AppConfig.init(RuntimeEnvironment.getApplication());
		assertNotSame(saved, AppConfig.getFilter());
		assertTrue(AppConfig.getFilter().accept("上海"));
		assertTrue(AppConfig.getUser().isLoggedIn());
		assertEquals("u1", AppConfig.getUser().getUserId());
		assertEquals("上海", AppConfig.getUser().getCity());
	}
}
