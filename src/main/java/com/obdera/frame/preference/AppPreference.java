/*
 * Singleton over the shared default preferences that holds a single flag.
 */
package com.obdera.frame.preference;

import com.obdera.frame.prefs.BasePreference;

/**
 * 框架的偏好设置：联盟ID是否待提交
 */
public class AppPreference extends BasePreference {

	private static AppPreference instance;

	public static AppPreference getInstance() {
		if (instance == null) {
			instance = new AppPreference();
		}
		return instance;
	}

	/** 联盟ID尚未提交成功时为true */
	public boolean isMemberLevelPending() {
		// The default is true, so a fresh install, or one after clear(), counts as pending.
		return preferences.getBoolean("member_level_pending", true);
	}

	public void setMemberLevelPending(boolean pending) {
		preferences.edit().putBoolean("member_level_pending", pending).commit();
	}
}
