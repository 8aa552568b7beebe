/*
 * Receives animation steps on the looper it was built with, copies each message's what value into
 * the cycle's progress, and redraws the cycle.
 */
package com.obdera.chinaacc.exam.zhongji.report.widget;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final ProgressCycle owner;

	ProgressHandler(ProgressCycle progressCycle) {
		super();
		this.owner = progressCycle;
	}

	@Override
	public void handleMessage(Message msg) {

		// 当前进度等于线程传回来的值
		this.owner.progress = msg.what;

		this.owner.invalidate();
	}
}
