/*
 * Stores the time of each path's last success under submit_<path> in the default preferences and
 * compares the time since then with a count of days.
 */
package com.obdera.frame.record;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdera.frame.activity.BaseApplication;

/**
 * 提交记录：记下每个接口最近一次成功提交的时间，限制提交频率
 */
public class SubmitRecord {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
	}

	/**
	 * 距上次提交已满days天（或从未提交）时返回true
	 */
	public static boolean shouldSubmit(int days, String path) {
		long last = preferences().getLong("submit_" + path, 0);
		// A path never submitted reads 0, so the gap is huge and the result is true. With days 1,
		// 86,400,000 ms must have passed since markSubmitted; days 0 is always true.
		return System.currentTimeMillis() - last >= days * DAY_MILLIS;
	}

	/** 记录path刚刚提交成功 */
	public static void markSubmitted(String path) {
		preferences().edit().putLong("submit_" + path, System.currentTimeMillis()).commit();
	}
}
