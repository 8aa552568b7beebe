/*
 * Dialog button handler that runs the activity's stop task, so stopTask must be set before this
 * dialog is shown.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class StopPracticeClickListener implements DialogInterface.OnClickListener {
	final IntelligentExamActivity activity;

	StopPracticeClickListener(IntelligentExamActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopTask.execute();
	}

}
