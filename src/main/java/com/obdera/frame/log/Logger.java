/*
 * Static pass-throughs to android.util.Log: info, error and warn map to i, e and w; debug and d
 * both map to d; log writes at verbose level.
 */
package com.obdera.frame.log;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
