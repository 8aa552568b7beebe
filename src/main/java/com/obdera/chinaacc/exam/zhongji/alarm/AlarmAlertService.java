/*
 * Foreground alert player for an alarm: it loops the ringtone on the alarm stream, optionally
 * vibrates, and schedules a ten-minute timeout message. onCreate starts listening for call state
 * and takes a wake lock; onDestroy stops the alarm and releases both, plus audio focus. Each start
 * command carrying an alarm replaces any ringing one, first broadcasting alarm_killed with the
 * minutes it rang. stopAlarm broadcasts ALARM_DONE only when something was active, and it always
 * clears the pending timeout.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdera.frame.log.Logger;

import java.io.IOException;

public class AlarmAlertService extends Service {
	/**
	 * Waits 500 ms, vibrates 500 ms, and repeats from index 0 until cancelled.
	 */
	private static final long[] vibratePattern = { 500L, 500L };
	private TelephonyManager telephonyManager;
	private AudioManager audioManager = null;
	/**
	 * Set only for non-silent alarms, so stopAlarm skips the done broadcast and cleanup for silent
	 * ones.
	 */
	boolean alarmActive = false;
	boolean soundEnabled = true;
	MediaPlayer mediaPlayer;
	Alarm currentAlarm;
	int callState;
	private Vibrator vibrator;
	private long alarmStartTime;
	Handler handler = new ServiceHandler(this);
	private PhoneStateListener phoneStateListener = new PhoneStateHandler(this);

	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Call state changes reach PhoneStateHandler until onDestroy switches the listener to
		// LISTEN_NONE.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// 获得唤醒锁
		AlarmHelper.acquireWakeLock(this);
	}

	@Override
	public void onDestroy() {
		stopAlarm();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		AlarmHelper.releaseWakeLock();
		audioManager.abandonAudioFocus(audioFocusListener);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart with no intent, or an intent without an alarm, stops the service and asks not
		// to be restarted.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		Alarm alarm = intent.getParcelableExtra("intent.extra.alarm");
		if (alarm == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// The old alarm is reported before startAlarm stops it, so receivers learn how long it
		// rang.
		if (currentAlarm != null) {
			broadcastAlarmKilled(currentAlarm);
		}

		startAlarm(alarm);

		currentAlarm = alarm;
		// Captured at start so later call-state changes can be compared to it.
		callState = telephonyManager.getCallState();

		return START_STICKY;
	}

	void broadcastAlarmKilled(Alarm alarm) {
		// Milliseconds since start, in minutes, rounded: 90 s gives 1.5, which rounds to 2.
		int timeout = (int) Math.round((System.currentTimeMillis() - alarmStartTime) / 60000.0);

		Intent alarmKilled = new Intent("alarm_killed");
		alarmKilled.putExtra("intent.extra.alarm", alarm);
		alarmKilled.putExtra("alarm_killed_timeout", timeout);
		sendBroadcast(alarmKilled);
	}

	final void startAlarm(Alarm alarm) {
		audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_ALARM,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// Clears any earlier playback, vibration and timeout, so only one alarm rings at a time.
		stopAlarm();
		// A silent alarm still takes audio focus but plays nothing, vibrates nothing and schedules
		// no timeout.
		if (!alarm.silent) {
			Uri alert = alarm.alert;
			if (alert == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
			try {
				mediaPlayer.setDataSource(this, alert);
				startPlayback(mediaPlayer);
			} catch (Exception ex) {
				Logger.error("AlarmAlertService", "get the soundResourse failed");
			}

			// A playback failure is only logged, so vibration and the timeout still go ahead.
			if (alarm.vibrate)
				vibrator.vibrate(vibratePattern, 0);
			else
				vibrator.cancel();
			scheduleTimeout(alarm);
			alarmActive = true;
			alarmStartTime = System.currentTimeMillis();
		}
	}

	private void startPlayback(MediaPlayer mediaPlayer) throws IOException,
			IllegalArgumentException, IllegalStateException {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// At zero alarm volume the player is left unprepared and silent, but vibration still runs.
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
			return;
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		mediaPlayer.setLooping(true);
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	public void stopAlarm() {
		// Guarded so repeated calls, including from onDestroy, send ALARM_DONE and release the
		// player once.
		if (alarmActive) {
			alarmActive = false;
			sendBroadcast(new Intent("com.obdera.chinaacc.exam.zhongji.alarm.ALARM_DONE"));
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			vibrator.cancel();
		}
		cancelTimeout();
	}

	private void scheduleTimeout(Alarm alarm) {
		// Message 1 with the alarm, 600000 ms (10 minutes) later; cancelTimeout removes it by the
		// same code.
		handler.sendMessageDelayed(handler.obtainMessage(1, alarm), 600000L);
	}

	private void cancelTimeout() {
		handler.removeMessages(1);
	}
}
