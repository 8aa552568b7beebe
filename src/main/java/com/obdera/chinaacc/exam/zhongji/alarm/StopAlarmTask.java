/*
 * Runnable that, when run, stops the target held by the given AlarmHolder.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

class StopAlarmTask implements Runnable {
    final AlarmHolder controller;

    StopAlarmTask(AlarmHolder alarmHolder) {
        controller = alarmHolder;
    }

    @Override
    public void run() {
        controller.target.stop();
    }
}
