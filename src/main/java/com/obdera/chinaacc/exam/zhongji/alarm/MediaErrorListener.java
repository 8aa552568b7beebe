package com.obdera.chinaacc.exam.zhongji.alarm;

import android.media.MediaPlayer;

import com.obdera.frame.log.Logger;

/**
 * A player that fails is released, so the alarm goes on without sound.
 */
class MediaErrorListener implements MediaPlayer.OnErrorListener {
	final AlarmAlertService service;

	MediaErrorListener(AlarmAlertService alarmAlertService) {
		service = alarmAlertService;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("AlarmAlertService", "media player error " + what + "/" + extra);
		mp.stop();
		mp.release();
		service.mediaPlayer = null;
		return true;
	}
}
