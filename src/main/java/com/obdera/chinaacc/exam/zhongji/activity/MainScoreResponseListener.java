/*
 * Handles a successful score request. It passes the reply to ExamJsonStore.saveScoreSummary, reads
 * the assess score back from PreferenceStore, posts message 1 so MainHandler redraws the score
 * icon, and closes the loading dialog if showing.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

/**
 * 主界面获取成绩的监听器
 * 
 */
class MainScoreResponseListener implements Response.Listener<String> {

	/**
	 * MainActivity
	 */
	final MainActivity activity;

	/**
	 * 构造函数
	 * @param activity MainAcitivity
	 */
	MainScoreResponseListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		ExamJsonStore.getInstance(this.activity.context).saveScoreSummary(response);
		// The score is read only after saveScoreSummary has run with this reply. A non-numeric
		// stored value throws NumberFormatException.
		this.activity.score = Integer.parseInt(PreferenceStore.getInstance().getAssessScore());
		// 发送消息更新UI
		this.activity.handler.sendEmptyMessage(1);
		if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
		}
	}
}
