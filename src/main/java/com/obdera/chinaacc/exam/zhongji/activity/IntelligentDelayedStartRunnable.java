/*
 * Blocks whichever thread runs it for 500 ms, then sends message 100 to the activity's handler.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.SystemClock;

/**
 * 延迟后发送消息
 */
class IntelligentDelayedStartRunnable implements Runnable {
	final IntelligentExamActivity activity;

    IntelligentDelayedStartRunnable(IntelligentExamActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		SystemClock.sleep(500);
		activity.handler.sendEmptyMessage(100);
	}

}
