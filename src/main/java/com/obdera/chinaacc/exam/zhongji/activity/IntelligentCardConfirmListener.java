/*
 * Answers the dialog's confirm choice by calling the intelligent card activity's submit, ignoring
 * the dialog and button index passed in.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class IntelligentCardConfirmListener implements DialogInterface.OnClickListener {
    final IntelligentCardActivity activity;

    IntelligentCardConfirmListener(IntelligentCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.submit();
    }
}
