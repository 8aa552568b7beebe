/*
 * Dialog button handler that finishes ExamActivity on any button, without saving progress or
 * changing timer flags.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener
{
	final ExamActivity activity;

	FinishActivityListener(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
