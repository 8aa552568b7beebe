/*
 * Posts message 2 to MainActivity's handler on each run, so the countdown is redrawn on the
 * handler's thread, not the timer's.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import java.util.TimerTask;

/**
 * 考试倒计时的计时器任务
 * 
 */
class MainExamTimerTask extends TimerTask {

	/**
	 * MainActivity
	 */
    final MainActivity activity;

	/**
	 * 构造函数
	 * @param activity MainActivity
	 */
	MainExamTimerTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.handler.sendEmptyMessage(2);
	}
}
