/*
 * Click handler for the full-screen alert's snooze control; each click calls the screen's snooze
 * method.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.view.View;

class SnoozeClickListener implements View.OnClickListener {
	final AlarmAlertFullScreen screen;

	SnoozeClickListener(AlarmAlertFullScreen alarmAlertFullScreen) {
		screen = alarmAlertFullScreen;
	}

	@Override
	public void onClick(View view) {
		screen.snooze();
	}
}
