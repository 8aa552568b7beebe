/*
 * Reloads MainActivity's data through refreshData on each change notification; the handler given
 * to the constructor decides which thread onChange runs on.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听数据库发生变化
 * 
 */
class MainDataObserver extends ContentObserver {

	/**
	 * MainActivity
	 */
	final MainActivity activity;

	/**
	 * @param handler
	 */
	MainDataObserver(MainActivity activity,Handler handler) {
		super(handler);
		this.activity = activity;
	}

	/***
	 * 数据库发生变化时的回调
	 */
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		this.activity.refreshData();
	}
}
