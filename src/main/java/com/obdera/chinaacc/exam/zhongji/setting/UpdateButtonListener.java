/*
 * Passes the check-for-update tap to SettingMainActivity.checkForUpdate.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.view.View;

/**
 * 检测更新
 */
class UpdateButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	UpdateButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkForUpdate();
	}
}
