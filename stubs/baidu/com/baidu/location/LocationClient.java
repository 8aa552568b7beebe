/*
 * Stand-in for Baidu's location SDK (a device service, not rebuilt): start() reports the
 * platform's last known network or GPS position, if any, to the registered listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Options are ignored here; Baidu's client applies them.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Reports one last-known fix synchronously, not Baidu's repeated fixes per scan span.
	 */
	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
		} catch (SecurityException e) {
			return;
		}
		if (last != null) {
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
			}
		}
	}

	public void stop() {
	}
}
