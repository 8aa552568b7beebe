package com.obdera.chinaacc.exam.zhongji.alarm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 is the ringing timeout (obj the alarm): the alert is told the alarm was killed, and the
 * service stops.
 */
class ServiceHandler extends Handler {
	final AlarmAlertService service;

	ServiceHandler(AlarmAlertService alarmAlertService) {
		super(Looper.getMainLooper());
		service = alarmAlertService;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			service.broadcastAlarmKilled((Alarm) msg.obj);
			service.stopSelf();
		}
	}
}
