/*
 * Runs when the settings logout button is tapped. The stored user id decides whether there is a
 * session to end, and the screen always moves on to login afterward.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.activity.LoginActivity;
import com.obdera.chinaacc.exam.zhongji.activity.MainActivity;
import com.obdera.chinaacc.exam.zhongji.jpush.login.LoginStatusSender;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.lib.util.StringUtils;

/**
 * 注销：清除登录用户并通知首页和推送，然后转到登录界面；未登录时直接去登录
 */
class LogoutButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	LogoutButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only a non-empty id counts as logged in, so with no user there is no notification and no
		// status broadcast.
		if (StringUtils.isNotEmpty(PreferenceStore.getInstance().getUserId())) {
			PreferenceStore.getInstance().setUserId("");
			PreferenceStore.getInstance().setUsername("");
			// Observers of USER_CHANGED_URI are notified only after both preferences are blanked,
			// so a reload on change reads the empty user.
			activity.getContentResolver().notifyChange(MainActivity.USER_CHANGED_URI, null);
			LoginStatusSender.sendLoginStatus(activity, false);
		}
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
