package com.obdera.chinaacc.exam.zhongji.config;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.activity.BaseApplication;

/**
 * 应用偏好设置：与PreferenceStore读写同一份设置
 */
public class AppPreference extends PreferenceStore {

	/** 与PreferenceStore相同的SharedPreferences，getInstance后可用 */
	public static SharedPreferences sharedPreferences;

	public static AppPreference getInstance() {
		if (!(instance instanceof AppPreference)) {
			AppPreference created = new AppPreference();
			sharedPreferences = created.preferences;
			instance = created;
		}
		return (AppPreference) instance;
	}

	/**
	 * 版本升级后旧数据不可用：记下的版本号比当前版本旧时返回true。每次都记下当前版本，首次安装返回false。
	 */
	public boolean needClearData() {
		int current;
		try {
			BaseApplication app = BaseApplication.getInstance();
			current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		int stored = preferences.getInt("versionCode", 0);
		preferences.edit().putInt("versionCode", current).commit();
		return stored != 0 && stored != current;
	}
}
