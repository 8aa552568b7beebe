/*
 * Dialog button handler that finishes the exam activity whichever button index is passed in.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

/**
 * 退出当前Activity
 */
class FinishActivityClickListener implements DialogInterface.OnClickListener {
	final IntelligentExamActivity activity;

	FinishActivityClickListener(IntelligentExamActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
