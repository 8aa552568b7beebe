/*
 * Takes one snapshot of device and app facts when it is constructed, and holds it for reporting.
 * The brand, platform and OS release come from Build or constants. Screen size, device id, app
 * version, active network type and carrier name are read from the Context, its system services and
 * PhoneUtil. The uid and runtime are whatever the caller passes in. Every field is final, so the
 * values never change after construction and are only read back through the getters.
 */
package com.obdera.analysis.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obdera.lib.util.PhoneUtil;

/**
 * 设备与一次运行的信息，由JsonBuilder组成上报数据
 */
public class DeviceInfo {

	private final String brand = Build.BRAND;
	private final String deviceId;
	private final String platform = "android";
	private final String resolution;
	private final String version = Build.VERSION.RELEASE;
	private final String appVersion;
	private final String network;
	private final String operator;
	/** 本次运行时长（秒） */
	private final String runtime;
	private final String uid;

	public DeviceInfo(Context context, String uid, String runtime) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.deviceId = PhoneUtil.getDeviceId(context);
		// Width and height in pixels are joined by '*'; a 1080 by 1920 screen gives "1080*1920".
		this.resolution = metrics.widthPixels + "*" + metrics.heightPixels;
		this.appVersion = PhoneUtil.getVersionName(context);
		// With no active network, getActiveNetworkInfo returns null and the field becomes an empty
		// string instead of null.
		this.network = info == null ? "" : info.getTypeName();
		// If the telephony service is absent, the operator is an empty string.
		this.operator = telephony == null ? "" : telephony.getNetworkOperatorName();
		this.runtime = runtime;
		this.uid = uid;
	}

	public String getBrand() {
		return brand;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getPlatform() {
		return platform;
	}

	public String getResolution() {
		return resolution;
	}

	public String getVersion() {
		return version;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getNetwork() {
		return network;
	}

	public String getOperator() {
		return operator;
	}

	public String getRuntime() {
		return runtime;
	}

	public String getUid() {
		return uid;
	}
}
