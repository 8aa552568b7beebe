/*
 * Closes the settings screen when its back button is tapped, returning to the screen that started
 * it.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.view.View;

/**
 * 返回首页
 */
class BackButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	BackButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
