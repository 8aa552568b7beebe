/*
 * Runnable that only posts empty message 100 to the exam activity's handler.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

class DelayedStartRunnable implements Runnable
{
	final ExamActivity activity;

	DelayedStartRunnable(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.handler.sendEmptyMessage(100);
	}
}
