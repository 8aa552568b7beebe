/*
 * Answers the dialog's cancel choice with no action, so no submit starts and the exam card stays
 * as it is.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class ExamCardCancelListener implements DialogInterface.OnClickListener {
    final ExamCardActivity activity;

    ExamCardCancelListener(ExamCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
