/*
 * Dialog button handler that does nothing, so the dialog closes with no effect on the exam state.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
	final ExamActivity activity;

	NoOpDialogListener(ExamActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
