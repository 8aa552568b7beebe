/*
 * Answers the dialog's cancel choice with no action, so no submit starts and the intelligent card
 * stays as it is.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class IntelligentCardCancelListener implements DialogInterface.OnClickListener {
    final IntelligentCardActivity activity;

    IntelligentCardCancelListener(IntelligentCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
