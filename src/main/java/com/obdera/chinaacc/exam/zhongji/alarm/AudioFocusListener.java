package com.obdera.chinaacc.exam.zhongji.alarm;

import android.media.AudioManager;

/**
 * The alarm sound pauses while another app holds the audio focus and resumes when it comes back.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AlarmAlertService service;

	AudioFocusListener(AlarmAlertService alarmAlertService) {
		service = alarmAlertService;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (service.mediaPlayer == null || !service.alarmActive) {
			return;
		}
		if (focusChange < 0 && service.mediaPlayer.isPlaying()) {
			service.mediaPlayer.pause();
			service.soundEnabled = false;
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && !service.soundEnabled) {
			service.mediaPlayer.start();
			service.soundEnabled = true;
		}
	}
}
