/*
 * Keeps the last known longitude and latitude as strings in a private preferences file named
 * analysis_location. Access goes through one lazily created instance. Each setter commits its
 * value on its own, and getLocation joins the two values.
 */
package com.obdera.analysis.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 最近一次定位的坐标
 */
public class LocationStore {

	private static LocationStore instance;

	private final SharedPreferences preferences;

	private LocationStore(Context context) {
		// The application context is taken so the stored instance does not keep a reference to the
		// first caller's activity.
		preferences = context.getApplicationContext().getSharedPreferences("analysis_location",
				Context.MODE_PRIVATE);
	}

	public static LocationStore getInstance(Context context) {
		// The instance is created on the first call; later calls return it and ignore their own
		// context.
		if (instance == null) {
			instance = new LocationStore(context);
		}
		return instance;
	}

	/** "经度,纬度"，尚未定位时为空串 */
	public String getLocation() {
		String longitude = preferences.getString("longitude", "");
		String latitude = preferences.getString("latitude", "");
		// Only the longitude decides whether the result is empty. If a longitude is stored but no
		// latitude, a stored "116.3" gives "116.3,".
		return longitude.length() == 0 ? "" : longitude + "," + latitude;
	}

	public void setLatitude(String latitude) {
		preferences.edit().putString("latitude", latitude).commit();
	}

	public void setLongitude(String longitude) {
		preferences.edit().putString("longitude", longitude).commit();
	}
}
