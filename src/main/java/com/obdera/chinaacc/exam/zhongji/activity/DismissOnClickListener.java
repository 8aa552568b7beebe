/*
 * Dialog button handler that finishes the DoErrorQuestionActivity held by the given load callback,
 * whichever button index is reported.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    private final DoErrorLoadCallback callback;

    /*package*/ DismissOnClickListener(DoErrorLoadCallback callback) {
        this.callback = callback;
    }

		@Override
		public void onClick(DialogInterface dialog, int which) {
     callback.activity.finish();
    }
}
