/*
 * Opens the about page in WebActivity with the url from the about_url resource and a fixed title,
 * using the same Url and Title extras that PushReceiver sends.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.jpush.WebActivity;

/**
 * 关于我们：在网页界面打开
 */
class AboutButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	AboutButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WebActivity.class)
				.putExtra("Url", activity.getString(R.string.about_url)).putExtra("Title", "关于我们"));
	}
}
