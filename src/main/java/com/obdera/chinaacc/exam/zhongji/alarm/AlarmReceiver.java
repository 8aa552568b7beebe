/*
 * Handles the reminder's broadcasts, which carry the reminder id in alarm_id. When the reminder is
 * not found, nothing happens. cancel_snooze sets the reminder's regular next time again.
 * ALARM_ALERT moves a repeating reminder on to its next day or turns a one-time reminder off, then
 * starts the ringing service and one alert screen, both given the reminder.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 提醒到时（ALARM_ALERT）：定好重复提醒的下次时间或关掉单次提醒，再启动响铃服务和提醒界面。
 * cancel_snooze（点推迟的通知）：取消推迟，恢复原定的下次响铃。
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Alarm alarm = AlarmScheduler.getAlarm(context.getContentResolver(), intent.getIntExtra("alarm_id", -1));
		if (alarm == null) {
			return;
		}
		if ("cancel_snooze".equals(intent.getAction())) {
			// Scheduling again reuses the reminder's single pending broadcast, so it replaces the
			// snoozed time with the regular next time.
			AlarmScheduler.scheduleAlarm(context, alarm);
			return;
		}
		if (!AlarmScheduler.ALARM_ALERT.equals(intent.getAction())) {
			return;
		}
		if (alarm.repeat.isRepeatSet()) {
			AlarmScheduler.scheduleAlarm(context, alarm);
		} else {
			// saveAlarm also calls scheduleAlarm, which cancels the pending broadcast now that
			// enabled is false.
			alarm.enabled = false;
			AlarmScheduler.saveAlarm(context, alarm);
		}
		context.startService(new Intent(context, AlarmAlertService.class).putExtra("intent.extra.alarm", alarm));

		// 锁屏时直接用全屏提醒，否则AlarmAlertActivity在屏幕关闭时再转给它
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		Class<?> screen = keyguardManager.inKeyguardRestrictedInputMode() ? AlarmAlertFullScreen.class
				: AlarmAlertActivity.class;
		context.startActivity(new Intent(context, screen).putExtra("intent.extra.alarm", alarm)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION));
	}
}
