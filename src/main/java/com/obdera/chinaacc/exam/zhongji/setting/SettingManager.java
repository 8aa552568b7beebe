/*
 * Holds a single screen wake lock, created lazily from the application context so that no activity
 * is kept.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Context;
import android.os.PowerManager;

/**
 * 屏幕常亮设置
 */
public class SettingManager {

	private static PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public static void keepScreenOn(Context context) {
		if (wakeLock == null) {
			PowerManager manager = (PowerManager) context.getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "zhongji:screen");
		}
		// Checking isHeld keeps repeated calls from stacking acquires on the reference-counted
		// lock.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	public static void keepScreenOff() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
