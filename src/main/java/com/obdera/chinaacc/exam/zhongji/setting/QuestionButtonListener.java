/*
 * Opens the common-questions page in WebActivity with the url from the question_url resource and a
 * fixed title, using the same Url and Title extras as the other web links.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.jpush.WebActivity;

/**
 * 常见问题：在网页界面打开
 */
class QuestionButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	QuestionButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WebActivity.class)
				.putExtra("Url", activity.getString(R.string.question_url)).putExtra("Title", "常见问题"));
	}
}
