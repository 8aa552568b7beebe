/*
 * Runnable that, when run, calls refresh on the SetAlarmActivity it was built with.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

class ActivityRefreshTask implements Runnable {
    final SetAlarmActivity activity;

    ActivityRefreshTask(SetAlarmActivity setAlarmActivity) {
        activity = setAlarmActivity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
