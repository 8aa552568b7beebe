/*
 * Stand-in for Umeng's share SDK (a sharing service, not rebuilt): the share configuration.
 */
package com.umeng.socialize.bean;

import android.app.Activity;

public class SocializeConfig {

	public void supportQQPlatform(Activity activity, String targetUrl) {
	}
}
