/*
 * Keeps the activities that BaseActivity and BaseSplashActivity add in onCreate, in insertion
 * order, so finishAll can close each one still listed.
 */
package com.obdera.frame.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈：记录打开的Activity，退出应用时全部关闭
 */
public class ActivityManager {

	private final List<Activity> activities = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有记录的Activity */
	public void finishAll() {
		// Iterating a copy keeps the loop valid if finishing an activity leads to removeActivity
		// on this list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
