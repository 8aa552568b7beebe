/*
 * Exam clock loop that ticks about once a second while activity.running is true. It counts
 * activity.remainingSeconds down to zero, adds each tick to the current question's time, and
 * reports to the activity's handler. Message 500 means time ran out, 400 means a question ran
 * long, and 300 is sent on every counted tick.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Message;
import android.os.SystemClock;

import com.obdera.frame.log.Logger;

/**
 * 考试计时线程
 */
class IntelligentTimerThread extends Thread {

	final IntelligentExamActivity activity;

    IntelligentTimerThread(IntelligentExamActivity activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		while (activity.running) {
			// 延迟后执行 
			SystemClock.sleep(990);
			if (activity.timing) {
				if (activity.remainingSeconds > 0) {
					activity.remainingSeconds--;
				} else {
					activity.timing = false;// 时间为0则停止计时
					activity.handler.sendEmptyMessage(500);
				}
				// The current question's section is looked up on every tick, so chapterMap must
				// hold an entry for each question id.
				activity.currentSection=activity.chapterMap.get(activity.questionIds.get(activity.viewPager.getCurrentItem()));
				Logger.log("tag", activity.chapterMap.size()+".get "+activity.questionIds.size()+" .get "+activity.viewPager.getCurrentItem());
				// 当前题目的做题时间
				activity.sectionTime = activity.currentSection.getLastModified();
				activity.sectionTime++;
				// 设置当前题目的做题时间
				activity.currentSection.setLastModified(activity.sectionTime);
				// 更新Map
				activity.chapterMap.put(activity.currentSection.getId(), activity.currentSection);
				// 做题时间达到规定时间的两倍加一时发送提示消息
				if (activity.currentSection.getLastModified() == Long.parseLong(activity.currentSection.getLimitTime()) * 2 + 1) {
					Message msg = new Message();
					msg.obj = activity.currentSection.getLimitTime();
					msg.what = 400;
					activity.handler.sendMessage(msg);
				}
				// Sent on each tick that counts, including the tick that stops the clock.
				activity.handler.sendEmptyMessage(300);
			}
		}
	}

}
