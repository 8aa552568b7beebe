/*
 * Receives a dialog's button clicks for a DoErrorQuestionActivity. Its onClick body is empty, so
 * no button does any work here.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class DoErrorDialogClickListener implements DialogInterface.OnClickListener {
	final DoErrorQuestionActivity activity;
	DoErrorDialogClickListener(DoErrorQuestionActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
