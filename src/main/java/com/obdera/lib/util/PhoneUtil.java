/*
 * Reads device and package facts: ANDROID_ID (empty if absent), the version name (empty on
 * failure) and string meta-data from the application's manifest entry, which comes back null when
 * missing.
 */
package com.obdera.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 设备与应用信息：appkey、渠道和联盟ID来自清单中的meta-data
 */
public class PhoneUtil {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** 推送注册标识：本应用以设备标识注册 */
	public static String getToken(Context context) {
		return getDeviceId(context);
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "APP_KEY");
	}

	public static String getChannelId(Context context) {
		return getMetaData(context, "CHANNEL");
	}

	public static String getMemberLevel(Context context) {
		return getMetaData(context, "MEMBER_LEVEL");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Bundle.getString yields null when the value is not a String, so a purely numeric
			// meta-data value, which the manifest parser stores as a number, also comes back null.
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
