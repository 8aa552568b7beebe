package com.obdera.account;

import android.preference.PreferenceManager;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.Logger;

/**
 * 账户记录：记下每个账户在本机最近一次登录的时间
 */
public class AccountRecorder {

	public static void recordLogin(String uid, String username) {
		PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).edit()
				.putLong("login_" + uid, System.currentTimeMillis()).commit();
		Logger.info("Account", "login " + uid + " " + username);
	}
}
