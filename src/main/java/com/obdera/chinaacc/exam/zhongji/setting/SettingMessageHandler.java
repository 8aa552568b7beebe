/*
 * Updates the settings screen's pending-download line when message 11 arrives and ignores all
 * other messages. It reads the static id lists that SettingMainActivity fills.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 消息11：载入中显示提示，载入后显示待下载的试卷和知识点数
 */
class SettingMessageHandler extends Handler {

	final SettingMainActivity activity;

	SettingMessageHandler(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 11) {
			return;
		}
		if (activity.downloading) {
			activity.downloadLeftText.setText("正在获取待下载内容..");
		} else {
			// Null lists count as 0. Example: 2 model, null real and 5 points show 试卷2套，知识点5个待下载.
			int papers = size(SettingMainActivity.modelPaperIds) + size(SettingMainActivity.realPaperIds);
			activity.downloadLeftText.setText("试卷" + papers + "套，知识点" + size(SettingMainActivity.pointIds) + "个待下载");
		}
	}

	private static int size(List<String> ids) {
		return ids == null ? 0 : ids.size();
	}
}
