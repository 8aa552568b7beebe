package com.obdera.chinaacc.exam.zhongji.alarm;

import android.view.View;

/**
 * Stops the ringing, closes the alert and starts the app as its launcher icon does.
 */
class StartAppClickListener implements View.OnClickListener {
	final AlarmAlertFullScreen screen;

	StartAppClickListener(AlarmAlertFullScreen alarmAlertFullScreen) {
		screen = alarmAlertFullScreen;
	}

	@Override
	public void onClick(View view) {
		screen.dismissAlarm(false);
		screen.startActivity(screen.getPackageManager().getLaunchIntentForPackage(screen.getPackageName()));
	}
}
