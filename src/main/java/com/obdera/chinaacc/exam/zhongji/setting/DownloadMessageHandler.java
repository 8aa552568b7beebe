/*
 * Applies download progress and completion messages to DownloadActivity's static views and to
 * SettingMainActivity's shared id lists. Codes come in triples for model papers, real papers and
 * points. Codes 10 to 12 mark a finished download and clear the matching list; 13 to 15 restore
 * the start view and make the row clickable again; 16 to 18 show the value in arg1. The
 * no-argument Handler constructor binds it to the creating thread's Looper, so it must be built on
 * the UI thread for these view updates to be allowed.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;

/**
 * 下载界面的Handler，用作handler里面更新UI
 * 
 */
class DownloadMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// Codes outside 10 to 18 reach default and are ignored.
		switch (msg.what) {
		case 10:
			DownloadActivity.modelPaperStateText.setText("下载完成");
			DownloadActivity.modelPaperStateText.setVisibility(View.VISIBLE);
			DownloadActivity.modelPaperProgress.setVisibility(View.GONE);
			DownloadActivity.modelPaperStartView.setVisibility(View.GONE);
			// Emptying the list after completion means the next loadPaperIds call for this type
			// starts from nothing.
			SettingMainActivity.modelPaperIds.clear();
			break;
		case 11:
			DownloadActivity.realPaperStateText.setText("下载完成");
			DownloadActivity.realPaperStateText.setVisibility(View.VISIBLE);
			DownloadActivity.realPaperProgress.setVisibility(View.GONE);
			DownloadActivity.realPaperStartView.setVisibility(View.GONE);
			SettingMainActivity.realPaperIds.clear();
			break;
		case 12:
			DownloadActivity.pointStateText.setText("下载完成");
			DownloadActivity.pointStateText.setVisibility(View.VISIBLE);
			DownloadActivity.pointProgress.setVisibility(View.GONE);
			DownloadActivity.pointStartView.setVisibility(View.GONE);
			SettingMainActivity.pointIds.clear();
			break;
		case 13:
			DownloadActivity.modelPaperStateText.setVisibility(View.GONE);
			DownloadActivity.modelPaperProgress.setVisibility(View.GONE);
			DownloadActivity.modelPaperStartView.setVisibility(View.VISIBLE);
			// Making the row clickable again lets the user start this type's download once more.
			DownloadActivity.modelPaperLayout.setClickable(true);
			break;
		case 14:
			DownloadActivity.realPaperStateText.setVisibility(View.GONE);
			DownloadActivity.realPaperProgress.setVisibility(View.GONE);
			DownloadActivity.realPaperStartView.setVisibility(View.VISIBLE);
			DownloadActivity.realPaperLayout.setClickable(true);
			break;
		case 15:
			DownloadActivity.pointStateText.setVisibility(View.GONE);
			DownloadActivity.pointProgress.setVisibility(View.GONE);
			DownloadActivity.pointStartView.setVisibility(View.VISIBLE);
			DownloadActivity.pointLayout.setClickable(true);
			break;
		case 16:
			// Each progress code also stores arg1 in its own DownloadState counter before showing it.
			DownloadState.getInstance().setModelPaperProgress(msg.arg1);
			// Both the bar position and its label text come from the same arg1 value.
			DownloadActivity.modelPaperProgress.setProgress(msg.arg1);
			DownloadActivity.modelPaperProgress.setText(msg.arg1 + "");
			break;
		case 17:
			DownloadState.getInstance().setRealPaperProgress(msg.arg1);
			DownloadActivity.realPaperProgress.setProgress(msg.arg1);
			DownloadActivity.realPaperProgress.setText(msg.arg1 + "");
			break;
		case 18:
			DownloadState.getInstance().setPointProgress(msg.arg1);
			DownloadActivity.pointProgress.setProgress(msg.arg1);
			DownloadActivity.pointProgress.setText(msg.arg1 + "");
			break;
		default:
			break;
		}
	}
}
