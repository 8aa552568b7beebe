/*
 * Dialog click handler that deletes the alarm whose id the activity holds, through the application
 * context, then closes the activity; it does not check which button was pressed.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.content.DialogInterface;

class ConfirmAlarmListener implements android.content.DialogInterface.OnClickListener {
    final SetAlarmActivity activity;

    ConfirmAlarmListener(SetAlarmActivity setAlarmActivity) {
        activity = setAlarmActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlarmScheduler.deleteAlarm(activity.getApplicationContext(), activity.alarmId);

        activity.finish();
    }
}
