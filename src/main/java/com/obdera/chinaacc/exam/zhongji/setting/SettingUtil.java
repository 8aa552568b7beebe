/*
 * Static helpers: clearData wipes local question data and resets preferences, and applySettings
 * switches the screen wake lock from the stored preference.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Context;
import android.os.Environment;

import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.activity.BaseApplication;

import java.io.File;

/**
 * 设置相关操作
 */
public class SettingUtil {

	/**
	 * 清除旧版本的数据：题库数据库、做题进度文件、题目图片，以及所选课程和各更新时间；保留引导标记和登录用户
	 */
	public static void clearData(Context context) {
		context.deleteDatabase("exam.db");
		deleteChildren(context.getFilesDir());
		deleteChildren(new File(Environment.getExternalStorageDirectory(), "zhushui-exam"));
		PreferenceStore store = PreferenceStore.getInstance();
		// These three values are read before clear() and written back after it, so they survive
		// the wipe.
		String guide = store.getGuide();
		String userId = store.getUserId();
		String username = store.getUsername();
		store.clear();
		store.setGuide(guide);
		store.setUserId(userId);
		store.setUsername(username);
	}

	/**
	 * 按保存的设置应用屏幕常亮
	 */
	public static void applySettings() {
		if (PreferenceStore.getInstance().isKeepScreenLight()) {
			SettingManager.keepScreenOn(BaseApplication.getInstance());
		} else {
			SettingManager.keepScreenOff();
		}
	}

	/**
	 * Deletes everything inside dir but not dir itself, depth-first so that each directory is
	 * empty when it is deleted. A missing dir gives null and nothing happens.
	 */
	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			child.delete();
		}
	}
}
