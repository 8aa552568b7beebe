/*
 * Stand-in for Umeng's analytics SDK (an analytics service, not rebuilt): the session calls of the
 * screens are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
		Log.d("MobclickAgent", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "pause " + context.getClass().getSimpleName());
	}
}
