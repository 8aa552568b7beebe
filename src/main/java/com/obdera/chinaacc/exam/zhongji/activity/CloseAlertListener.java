/*
 * Closes the exam screen when the button of the no-questions alert is pressed, reaching the
 * activity through the load task that built the alert.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class CloseAlertListener implements DialogInterface.OnClickListener {

	final LoadDataTask task;

	CloseAlertListener(LoadDataTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.finish();
	}

}
