/*
 * Ticker for ExamActivity that loops while timerRunning is true, sleeping about a second and
 * counting only while timing is true. In exam mode examTime counts down and message 500 is sent at
 * zero; other modes count up. Each counting tick adds one to the current question's lastModified
 * counter, sends 400 once it reaches twice the limit plus one, and sends 300.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Message;
import android.os.SystemClock;

class ExamTimerThread extends Thread
{
	final ExamActivity activity;
	private final String mode;

	ExamTimerThread(ExamActivity activity, String mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		while (activity.timerRunning)
		{
			SystemClock.sleep(990);
			if (activity.timing)
			{
				if ("exam".equals(mode))
				{
					if (activity.examTime > 0)
					{
						activity.examTime--;
					}
					else
					{
						activity.timing = false;
						activity.handler.sendEmptyMessage(500);
					}
				}
				else
				{
					activity.examTime++;
				}
				if ("exam".equals(mode))
				{
					// Exam mode maps the pager position through questionIndexes, whose values are
					// 1-based.
					activity.currentQuestion = activity.questionMap.get(activity.questionIds
							.get(activity.questionIndexes.get(
									activity.viewPager.getCurrentItem()).intValue() - 1));
				}
				else
				{
					activity.currentQuestion = activity.questionMap.get(activity.questionIds.get(activity.viewPager
							.getCurrentItem()));
				}

				activity.questionTime = Long.valueOf(activity.currentQuestion.getLastModified());
				activity.questionTime++;
				activity.currentQuestion.setLastModified(Long.valueOf(activity.questionTime));
				activity.questionMap.put(activity.currentQuestion.getId(), activity.currentQuestion);
				// Example: limitTime 60 sends message 400 when the counter reaches 121, carrying
				// the limit string.
				if (activity.currentQuestion.getLastModified() == Long.parseLong(activity.currentQuestion
						.getLimitTime()) * 2 + 1)
				{
					Message msg = new Message();
					msg.obj = activity.currentQuestion.getLimitTime();
					msg.what = 400;
					activity.handler.sendMessage(msg);
				}
				activity.handler.sendEmptyMessage(300);
			}
		}
	}
}
