/*
 * Confirm button of the submit dialog: exam mode runs the examSubmitter task, and every other type
 * calls submitPractice.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class SubmitConfirmListener implements DialogInterface.OnClickListener
{
	final ExamActivity activity;

	SubmitConfirmListener(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if ("exam".equals(activity.examType))
		{
			activity.examSubmitter.execute();
		}
		else
		{
			activity.submitPractice();
		}
	}
}
