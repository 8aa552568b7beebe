/*
 * View click handler that closes the SetAlarmActivity it was built with, whatever view was
 * clicked.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
    final SetAlarmActivity activity;

    FinishClickListener(SetAlarmActivity setAlarmActivity) {
        activity = setAlarmActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
