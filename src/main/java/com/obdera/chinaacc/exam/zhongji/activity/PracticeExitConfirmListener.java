/*
 * Confirms leaving a practice session by calling activity.onExitConfirmed, whichever dialog button
 * was pressed.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class PracticeExitConfirmListener implements DialogInterface.OnClickListener {
	final ExamActivity activity;
	
	PracticeExitConfirmListener(ExamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		activity.onExitConfirmed();
	}
}
