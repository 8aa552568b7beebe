/*
 * Guards DownloadActivity: while DownloadListThread is still filling the pending lists it only
 * shows a wait toast, because the download rows read those lists.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Intent;
import android.view.View;

import com.obdera.lib.widget.ToastUtil;

/**
 * 下载试卷和知识点：待下载列表载入完后打开下载界面
 */
class ModelPaperButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	ModelPaperButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.downloading) {
			ToastUtil.showToast(activity, "正在获取待下载内容，请稍候..");
		} else {
			activity.startActivity(new Intent(activity, DownloadActivity.class));
		}
	}
}
