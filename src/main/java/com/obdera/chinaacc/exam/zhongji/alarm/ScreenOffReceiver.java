/*
 * Passes each broadcast it receives to AlarmAlertActivity.handleKeyguard with the system
 * KeyguardManager, the same call ActivityHandler makes for its message 0.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the screen goes off, the alert starts watching the keyguard.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	final AlarmAlertActivity activity;

	ScreenOffReceiver(AlarmAlertActivity alarmAlertActivity) {
		activity = alarmAlertActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handleKeyguard((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
	}
}
