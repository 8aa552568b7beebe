/*
 * Answers the dialog's confirm choice by calling the card activity's submit, ignoring the dialog
 * and button index passed in.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class ExamCardConfirmListener implements DialogInterface.OnClickListener {
    final ExamCardActivity activity;

    ExamCardConfirmListener(ExamCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.submit();
    }
}
