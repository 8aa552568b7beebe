/*
 * Extends the exam-time display callback so each completed display, saved or from the server, also
 * restarts the one-second countdown.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

/**
 * 显示考试时间后，有倒计时时每秒走一次
 */
class MainCountdownCallback extends MainCourseExamTimeCallback {

	MainCountdownCallback(MainActivity activity, String majorId) {
		super(activity, majorId);
	}

	@Override
	public void onComplete() {
		super.onComplete();
		activity.startCountdown();
	}
}
