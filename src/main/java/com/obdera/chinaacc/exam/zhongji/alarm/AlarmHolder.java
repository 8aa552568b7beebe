package com.obdera.chinaacc.exam.zhongji.alarm;

import android.media.MediaPlayer;

/**
 * Holds a ringing alarm's player for StopAlarmTask, which stops it when run.
 */
class AlarmHolder {
	MediaPlayer target;
}
