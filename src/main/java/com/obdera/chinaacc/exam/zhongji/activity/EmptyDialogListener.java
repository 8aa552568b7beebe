/*
 * Dialog button handler whose onClick is empty, so a press does only what the dialog itself does
 * for any button.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    private final DoErrorQuestionActivity activity;

    /*package*/ EmptyDialogListener(DoErrorQuestionActivity activity) {
        this.activity = activity;
    }

		@Override
 		public void onClick(DialogInterface dialog, int which) {
	    }
    }
