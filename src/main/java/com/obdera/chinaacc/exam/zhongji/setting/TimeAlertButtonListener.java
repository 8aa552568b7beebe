/*
 * Opens SetAlarmActivity from the settings screen; this listener keeps only the activity it
 * launches from.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.alarm.SetAlarmActivity;

/**
 * 提醒使用设置
 */
class TimeAlertButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	TimeAlertButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SetAlarmActivity.class));
	}
}
