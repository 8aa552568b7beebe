/*
 * Gives subclasses the application's default SharedPreferences. SubmitRecord uses the same file,
 * so clear() also erases its submit times.
 */
package com.obdera.frame.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdera.frame.activity.BaseApplication;

/**
 * 偏好设置基类：子类读写应用的默认SharedPreferences
 */
public class BasePreference {

	protected SharedPreferences preferences;

	public BasePreference() {
		preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
	}

	/** 清除全部设置 */
	public void clear() {
		preferences.edit().clear().commit();
	}
}
