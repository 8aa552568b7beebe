/*
 * Robolectric tests of the analysis library. One builds a device report with JsonBuilder, checks
 * its JSON shape and posts it through HttpSender, expecting code 1 in the reply. The other feeds a
 * GPS fix to the shadowed LocationManager and checks LocationHelper's cached text.
 */
package com.obdera.analysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obdera.analysis.model.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The maker's analysis library: the device report reaches the analysis host's stand-in, and one
 * location fix from the Baidu stand-in is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

	@Test
	public void theDeviceReportIsPostedToTheAnalysisHost() throws Exception {
		// The server must be running before HttpSender posts.
		standin.StandInServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		String report = JsonBuilder.buildReport(Arrays.asList(new DeviceInfo(app, "7", "30"), new DeviceInfo(app, "7", "45")));
		JSONObject json = new JSONObject(report);
		assertEquals("android", json.getJSONObject("phone").getString("platform"));
		// The second DeviceInfo's last argument, 45, appears as the runtime of the second apprun
		// entry.
		assertEquals("45", json.getJSONArray("apprun").getJSONObject(1).getString("runtime"));

		Map<String, String> params = new HashMap<String, String>();
		// The whole report travels as the single form field data.
		params.put("data", report);
		String reply = HttpSender.getInstance().post("http://manage.mobile.analysis.example/analysisApi/report.shtm", params);
		assertEquals("1", new JSONObject(reply).getString("code"));
	}

	@Test
	public void oneFixIsKeptAsLongitudeAndLatitude() {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(1);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		LocationHelper helper = LocationHelper.getInstance(app);
		helper.startLocating();
		// Longitude comes first, 116.4 then 39.9, read right after startLocating without idling
		// the looper.
		assertEquals("116.4,39.9", helper.getCachedLocation());
	}
}
