/*
 * Runs AlarmAlertActivity's keyguard check on the main looper, so handleKeyguard always runs on
 * the UI thread whatever thread sends the message; messages with any other code are dropped.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.KeyguardManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 checks the keyguard again; obj is the KeyguardManager.
 */
class ActivityHandler extends Handler {
	final AlarmAlertActivity activity;

	ActivityHandler(AlarmAlertActivity alarmAlertActivity) {
		super(Looper.getMainLooper());
		activity = alarmAlertActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.handleKeyguard((KeyguardManager) msg.obj);
		}
	}
}
