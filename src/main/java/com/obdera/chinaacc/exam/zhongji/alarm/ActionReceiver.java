package com.obdera.chinaacc.exam.zhongji.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Snooze and dismiss broadcasts act on the alert screen. When its alarm is killed (replaced or timed
 * out) the screen only closes, since the service has already stopped the ringing.
 */
class ActionReceiver extends BroadcastReceiver {
	final AlarmAlertFullScreen screen;

	ActionReceiver(AlarmAlertFullScreen alarmAlertFullScreen) {
		screen = alarmAlertFullScreen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.obdera.chinaacc.exam.zhongji.alarm.ALARM_SNOOZE".equals(action)) {
			screen.snooze();
		} else if ("com.obdera.chinaacc.exam.zhongji.alarm.ALARM_DISMISS".equals(action)) {
			screen.dismissAlarm(false);
		} else {
			Alarm alarm = intent.getParcelableExtra("intent.extra.alarm");
			if (alarm != null && screen.alarm.id == alarm.id) {
				screen.dismissAlarm(true);
			}
		}
	}
}
