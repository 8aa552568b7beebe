/*
 * Dialog button handler whose click does nothing, so pressing the button has only whatever effect
 * the dialog itself applies.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final IntelligentExamActivity activity;

    DismissClickListener(IntelligentExamActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
