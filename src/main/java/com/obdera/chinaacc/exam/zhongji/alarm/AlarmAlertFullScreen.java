/*
 * Full-screen alarm alert that shows over the lock screen and offers snooze, dismiss and open-app
 * buttons. onCreate reloads the alarm by the id in the intent, reads the "sound" preference that
 * decides what hardware keys do, builds the views, and registers a receiver for the alarm_killed,
 * snooze and dismiss actions until onDestroy. snooze reschedules through AlarmScheduler, posts a
 * notification that can cancel the snooze, and stops the alert service. dismissAlarm either just
 * closes or also clears the notification and stops the service. onResume disables snooze when the
 * alarm no longer exists, and snooze then falls back to dismissing.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import java.util.Calendar;

public class AlarmAlertFullScreen extends Activity {
	protected Alarm alarm;
	private BroadcastReceiver actionReceiver = new ActionReceiver(this);
	/**
	 * 1 makes hardware keys snooze and 2 makes them dismiss. Any other value swallows those keys
	 * and does nothing.
	 */
	private int soundMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The intent must carry an alarm, whose id is then used to load the stored copy from
		// AlarmScheduler.
		alarm = intent.getParcelableExtra("intent.extra.alarm");
		alarm = AlarmScheduler.getAlarm(getContentResolver(), alarm.id);
		// Stored as a string and parsed, defaulting to "2", so a non-numeric value throws here.
		soundMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
				.getString("sound", "2"));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		// A launch marked screen_off skips turning the screen on and keeping it on.
		if (!intent.getBooleanExtra("screen_off", false))
			win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		setupViews();

		IntentFilter filter = new IntentFilter("alarm_killed");
		filter.addAction("com.obdera.chinaacc.exam.zhongji.alarm.ALARM_SNOOZE");
		filter.addAction("com.obdera.chinaacc.exam.zhongji.alarm.ALARM_DISMISS");
		registerReceiver(actionReceiver, filter);
	}

	private void updateTitle() {
		String label = alarm.getLabel(this);
		TextView alarmNameTv = (TextView) findViewById(R.id.alertTitle);
		alarmNameTv.setText(label);
	}

	private void setupViews() {
		LayoutInflater factory = LayoutInflater.from(this);
		View v = factory.inflate(R.layout.alarm_alert, null);
		setContentView(v);
		Button snoozeButton = (Button) findViewById(R.id.snooze);
		// When the stored delay for this alarm equals the fixed no-delay string, the snooze button
		// is hidden; otherwise it takes focus.
		if (PreferenceStore.getInstance().getDelayStatus(alarm.id + "snooze").equals("\u65e0\u5ef6\u8fdf"))
			snoozeButton.setVisibility(View.GONE);
		else {
			snoozeButton.requestFocus();
			snoozeButton.setOnClickListener(new SnoozeClickListener(this));
		}

		Button dismissButton = (Button) findViewById(R.id.dismiss);
		dismissButton.setOnClickListener(new DismissClickListener(this));
		
		Button startButton = (Button) findViewById(R.id.startApp);
		startButton.setOnClickListener(new StartAppClickListener(this));
		

		updateTitle();
	}

	final void snooze() {
		final Button snooze = (Button) findViewById(R.id.snooze);
		// onResume disables the button when the alarm has been deleted, so a snooze then becomes a
		// full dismissal.
		if (!snooze.isEnabled()) {
			dismissAlarm(false);
			return;
		}
		PreferenceStore preferenceStore = PreferenceStore.getInstance();
		String timeString = preferenceStore.getDelayStatus(alarm.id + "snooze");
		if (timeString.equals("\u65e0\u5ef6\u8fdf")) {
			dismissAlarm(false);
			return;
		} else {
			// drop the two-character unit suffix to get the minutes
			timeString = timeString.substring(0, timeString.length() - 2).trim();
			// For example, a stored "10" followed by the two suffix characters gives 10 minutes,
			// and snoozeTime becomes now + 600000 ms.
			final int snoozeMinutes = Integer.parseInt(timeString);
			final long snoozeTime = System.currentTimeMillis() + (1000 * 60 * snoozeMinutes);
			AlarmScheduler.setSnooze(this, alarm.id, snoozeTime);

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(snoozeTime);
			final String snoozeText = getString(R.string.alarm_notify_snooze_label, alarm.getLabel(this));
			// Tapping the notification broadcasts cancel_snooze for this alarm id to
			// AlarmReceiver.
			Intent cancelSnooze = new Intent(this, AlarmReceiver.class);
			cancelSnooze.setAction("cancel_snooze");
			cancelSnooze.putExtra("alarm_id", alarm.id);

			// The alarm id is both the request code and the notification id, so dismissAlarm's
			// cancel(alarm.id) removes this same notification.
			PendingIntent broadcast = PendingIntent.getBroadcast(this, alarm.id, cancelSnooze, 0);
			NotificationManager notificationManager = getNotificationManager();
			Notification n = new Notification(R.drawable.stat_notify_alarm, snoozeText, 0);
			n.setLatestEventInfo(this, snoozeText, getString(R.string.alarm_notify_snooze_text,
					AlarmScheduler.formatTime(this, c)), broadcast);
			n.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(alarm.id, n);

			Toast.makeText(
					this,
					getString(R.string.alarm_alert_snooze_set,
							Integer.valueOf(snoozeMinutes)), Toast.LENGTH_LONG).show();
			// The package is set on the action intent so that stopService resolves it within this
			// app.
			stopService(new Intent("com.obdera.chinaacc.exam.zhongji.alarm.ALARM_ALERT").setPackage(getPackageName()));
			finish();
		}
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * With buttonPressed true the activity only closes; the notification and the alert service are
	 * left as they are.
	 */
	void dismissAlarm(boolean buttonPressed) {
		if (!buttonPressed) {
			NotificationManager notificationManager = getNotificationManager();
			notificationManager.cancel(alarm.id);
			stopService(new Intent("com.obdera.chinaacc.exam.zhongji.alarm.ALARM_ALERT").setPackage(getPackageName()));
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike onCreate, this takes the extra as given without reloading it from AlarmScheduler.
		this.alarm = intent.getParcelableExtra("intent.extra.alarm");
		updateTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AlarmScheduler.getAlarm(getContentResolver(), alarm.id) == null) {
			Button snooze = (Button) findViewById(R.id.snooze);
			snooze.setEnabled(false);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(actionReceiver);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;

		// These keys are consumed on both down and up, but they act only on up, so one press
		// snoozes or dismisses once.
		boolean up = event.getAction() == KeyEvent.ACTION_UP;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_FOCUS:
			handled = true;
			if (up) {
				switch (soundMode) {
				case 1:
					snooze();
					break;
				case 2:
					dismissAlarm(false);
					break;
				}
			}
			break;
		default:
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/*
	 * 返回键不起作用
	 */
	@Override
	public void onBackPressed() {

	}

}
