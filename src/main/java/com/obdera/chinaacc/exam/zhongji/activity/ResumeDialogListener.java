/*
 * Dialog button handler that calls the activity's reloadQuestions on any button press, whatever
 * index the dialog reports.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

final class ResumeDialogListener implements DialogInterface.OnClickListener {
    private final DoErrorQuestionActivity activity;

    /*package*/ ResumeDialogListener(DoErrorQuestionActivity activity) {
        this.activity = activity;
    }

		@Override
 		public void onClick(DialogInterface dialog, int which) {
			activity.reloadQuestions();
	  }
    }
