/*
 * Steps a ProgressCycle's arc from 0 up to the whole part of the target, one handler message per
 * step. Each pause lasts 300 ms times the cycle's current progress over its total.
 */
package com.obdera.chinaacc.exam.zhongji.report.widget;

import android.os.SystemClock;

class ProgressAnimThread extends Thread {

	final ProgressCycle owner;
	// 结束位置
	private final float end;

	ProgressAnimThread(ProgressCycle progressCycle, float endPosition) {
		super();
		this.owner = progressCycle;
		this.end = endPosition;
	}

	@Override
	public void run() {

		int i = 0;
		int max = (int) end;

		while (i <= max) {

			SystemClock.sleep((long) (300.0F * (this.owner.progress) / this.owner.total));

			this.owner.animHandler.sendEmptyMessage(i);
			i++;
		}

		super.run();
	}

}
