/*
 * Close button of the no-questions dialog: runs the activity's cleanUp, then finishes the activity
 * reached through the load task.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{
	final ExamLoadTask loader;

	ExitDialogListener(ExamLoadTask loader)
	{
		this.loader = loader;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		loader.activity.cleanUp();
		loader.activity.finish();
	}
}
