/*
 * Background loader for the settings screen. It brackets loadDownloadLists with the activity's
 * downloading flag and reports to messageHandler when it finishes.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;

/**
 * 在后台载入待下载列表；载入期间activity.downloading为true，结束后由消息11显示待下载数
 */
class DownloadListThread extends Thread {

	final SettingMainActivity activity;

	DownloadListThread(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// onPause set the finished flag to stop the previous load
		DownloadState.getInstance().setFinished(false);
		activity.downloading = true;
		activity.loadDownloadLists();
		activity.downloading = false;
		// Sent after the flag is cleared, so the handler shows the counts and not the loading
		// text.
		activity.messageHandler.sendEmptyMessage(11);
	}
}
