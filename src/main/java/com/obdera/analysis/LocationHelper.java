/*
 * Wraps a Baidu LocationClient to obtain one position fix and save it in LocationStore. The lazily
 * created singleton registers its inner listener and options at construction. startLocating starts
 * the client, and the first callback writes latitude and longitude as strings and then stops the
 * client, so each start stores one fix. getCachedLocation reads back from the store, not from the
 * client.
 */
package com.obdera.analysis;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obdera.analysis.store.LocationStore;

/**
 * GPS管理器
 */
public class LocationHelper {

	private static LocationHelper instance;

	private LocationReceiver locationReceiver;

	private LocationClient locationClient;

	private LocationStore store;

	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	private LocationHelper(Context context) {
		this.store = LocationStore.getInstance(context);
		this.initLocation(context);
	}

	private void initLocation(Context context) {
		this.locationClient = new LocationClient(context);
		this.locationReceiver = new LocationReceiver();
		this.locationClient.registerLocationListener(locationReceiver);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("gcj02");
		// Requests a fix every 1000 ms, but the listener stops the client after the first one.
		option.setScanSpan(1000);
		this.locationClient.setLocOption(option);
		AnalysisLog.log("analysis", "初始化GPS系统成功");
	}

	/**
	 * 开启GPS定位
	 */
	public void startLocating() {
		this.locationClient.start();
		AnalysisLog.log("analysis", "开始获取GPS坐标");
	}

	/**
	 * 获取坐标
	 */
	public String getCachedLocation() {
		return this.store.getLocation();
	}

	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Values are stored via String.valueOf, e.g. a latitude of 39.9 is saved as "39.9".
			LocationHelper.this.store.setLatitude(String.valueOf(location.getLatitude()));
			LocationHelper.this.store
					.setLongitude(String.valueOf(location.getLongitude()));
			// 获取一次坐标后即停止定位
			LocationHelper.this.locationClient.stop();
			AnalysisLog.log("analysis", "获取GPS坐标成功，" + "经度：" + location.getLongitude()
					+ "，纬度：" + location.getLatitude() + "，关闭GPS定位" );
		}

	}

}
