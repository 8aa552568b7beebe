/*
 * Click handler for the full-screen alert's dismiss control; each click calls the screen's
 * dismissAlarm with false.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.view.View;

/**
 * Stops the ringing and closes the alert.
 */
class DismissClickListener implements View.OnClickListener {
	final AlarmAlertFullScreen screen;

	DismissClickListener(AlarmAlertFullScreen alarmAlertFullScreen) {
		screen = alarmAlertFullScreen;
	}

	@Override
	public void onClick(View view) {
		screen.dismissAlarm(false);
	}
}
