/*
 * Dialog button handler whose onClick does nothing, so a press has no effect beyond what the
 * dialog itself does.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class ExamDialogNoOpListener implements DialogInterface.OnClickListener {
	final ExamActivity activity;

	ExamDialogNoOpListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
	}
}
