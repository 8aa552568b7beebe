/*
 * Passes the given tag and message unchanged to the Android info log.
 */
package com.obdera.analysis;

import android.util.Log;

/**
 * 统计模块日志
 */
public class AnalysisLog {

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
