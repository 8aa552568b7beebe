/*
 * Opens FeedbackKindActivity from settings; that screen then starts FeedbackActivity with the
 * chosen kind and closes itself.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Intent;
import android.view.View;

/**
 * 意见反馈：先选择反馈类型
 */
class FeedbackButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	FeedbackButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackKindActivity.class));
	}
}
