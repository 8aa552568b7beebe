package com.obdera.chinaacc.exam.zhongji.alarm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A call that starts while the alarm rings kills the alarm. The state the phone was in when the
 * alarm started (a call already going on) does not.
 */
class PhoneStateHandler extends PhoneStateListener {
	final AlarmAlertService service;

	PhoneStateHandler(AlarmAlertService alarmAlertService) {
		service = alarmAlertService;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state != TelephonyManager.CALL_STATE_IDLE && state != service.callState
				&& service.currentAlarm != null) {
			service.broadcastAlarmKilled(service.currentAlarm);
			service.stopSelf();
		}
	}
}
