package com.obdera.chinaacc.exam.zhongji.activity;

import android.widget.Toast;

/**
 * Posted to the main thread when an intelligent exam loads without a network or a local copy.
 */
class ExamLoadNoNetworkToast implements Runnable
{
	final ExamActivity activity;

	ExamLoadNoNetworkToast(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		Toast.makeText(activity.context, "网络连接中断，请连接网络后重试",
				Toast.LENGTH_SHORT).show();
	}
}
