/*
 * Handles a failed score request. It posts message 1 to MainActivity's handler, closes the loading
 * dialog if showing, shows a toast, and marks the score as absent. With score -2, the handler's
 * message 1 takes the branch that hides the score area.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.lib.widget.ToastUtil;

/**
 * 主界面获取成绩失败后的监听器
 * 
 */
class MainScoreErrorListener implements Response.ErrorListener {

	/**
	 * MainActivity
	 */
	final MainActivity activity;

	/**
	 * 构造函数
	 * @param activity MainActivity
	 */
	MainScoreErrorListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The message is queued, not handled now. If the handler runs on this thread, it is
		// handled after this method returns and sees the score of -2 set below.
		this.activity.handler.sendEmptyMessage(1);
		if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
		}
		ToastUtil.showToast(this.activity.context, "网络不稳定，数据获取失败");
		// -2 is the value MainHandler treats as no score.
		this.activity.score = -2;
		this.activity.scoreIcon
				.setImageResource(R.drawable.home_page_icon02_no_prompt);
		this.activity.scoreLayout.setVisibility(View.GONE);
	}
}
