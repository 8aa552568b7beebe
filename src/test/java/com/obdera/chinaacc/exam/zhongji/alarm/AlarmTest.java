/*
 * Covers study reminders end to end. A reminder is edited through the settings screen's preference
 * rows, then stored and scheduled by AlarmScheduler. The tests fire it through Robolectric's
 * AlarmManager shadow, run the ringing service, and press the alert screens' snooze, dismiss and
 * start-app buttons and side keys. saved stores an enabled alarm directly, and fire triggers the
 * earliest scheduled alarm and drains the main looper. The tests then read started services and
 * activities, notifications and the scheduled-alarm list. formatRemainingTime and calculateAlarm
 * are also checked on their own, with times computed from now.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.activity.SplashActivity;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * Study reminders: set, edit and delete them, the ringing and the alert's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private Application app;
	/**
	 * Shadow of the app's AlarmManager: scheduled alarms are listed, peeked and fired through it.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private static void idle() {
		// Runs everything already posted to the main looper without moving its clock, so saves and
		// starts posted by clicks have happened.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the settings' time-alert button starts. */
	private static SetAlarmActivity openSettings() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetAlarmActivity.class);
		return Robolectric.buildActivity(SetAlarmActivity.class, intent).setup().get();
	}

	/** Clicks the preference at this row of the screen and returns the dialog it opens. */
	private static Dialog click(SetAlarmActivity activity, int row) {
		// The tests use row 0 for the time, 1 for the repeat days, 2 for the label and 3 for the
		// snooze.
		activity.getListView().performItemClick(null, row, row);
		return ShadowDialog.getLatestDialog();
	}

	private static void ok(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the click lets the save the preference posts finish before anything is read
		// back.
		idle();
	}

	private Alarm saved(int hour, int minutes, int days, String label) {
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		alarm.hour = hour;
		alarm.minutes = minutes;
		// days is a weekday bitmask with Monday as bit 0; 0 means the reminder rings once.
		alarm.repeat = new Alarm.AlarmRepeat(days);
		alarm.label = label;
		// saveAlarm both stores and schedules the alarm, which fire depends on to find it.
		AlarmScheduler.saveAlarm(app, alarm);
		return alarm;
	}

	/** Fires the next scheduled alarm, as the host would at its time. */
	private void fire() {
		// The earliest scheduled alarm is fired, then the looper is drained so the services and
		// activities it starts are recorded.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
	}

	@Test
	public void settingAReminderStoresAndSchedulesItAndToastsTheTimeLeft() {
		SetAlarmActivity activity = openSettings();
		// With no stored reminder yet, the delete button starts disabled.
		assertFalse(activity.findViewById(R.id.deleteButton).isEnabled());

		TimePickerDialog time = (TimePickerDialog) click(activity, 0);
		time.updateTime(7, 30);
		ok(time);
		AlertDialog repeat = (AlertDialog) click(activity, 1);
		// Items 0 and 4 are checked, which the summary below reads as Monday and Friday.
		repeat.getListView().performItemClick(null, 0, 0);
		repeat.getListView().performItemClick(null, 4, 4);
		ok(repeat);
		EditTextPreference label = activity.labelPreference;
		click(activity, 2);
		label.getEditText().setText("背分录");
		ok(label.getDialog());
		AlertDialog snooze = (AlertDialog) click(activity, 3);
		// Item 2 of the snooze list is the value stored below as "10分钟".
		snooze.getListView().performItemClick(null, 2, 2);
		// the preference dismisses its dialog from a post to the dialog's window, which is not attached here
		snooze.dismiss();
		idle();

		Alarm alarm = AlarmScheduler.getAlarm(app.getContentResolver(), activity.alarmId);
		assertEquals(7, alarm.hour);
		assertEquals(30, alarm.minutes);
		assertEquals("周一、周五", alarm.repeat.toString(app));
		assertEquals("背分录", alarm.getLabel(app));
		assertEquals("背分录", label.getSummary());
		// The snooze choice is kept in PreferenceStore under the alarm id followed by "snooze",
		// not in the alarm record.
		assertEquals("10分钟", PreferenceStore.getInstance().getDelayStatus(alarm.id + "snooze"));
		// The expected trigger is recomputed with calculateAlarm, and exactly one alarm must be
		// scheduled at that time.
		long next = AlarmScheduler.calculateAlarm(7, 30, alarm.repeat).getTimeInMillis();
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(next, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		// the toast came a moment earlier: up to a minute more may have been left then
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.equals(AlarmHelper.formatRemainingTime(app, next))
				|| toast.equals(AlarmHelper.formatRemainingTime(app, next + 60000)));
		assertTrue(activity.findViewById(R.id.deleteButton).isEnabled());
	}

	@Test
	public void theStoredReminderOpensForEditingAndCanBeDeleted() {
		// A stored reminder makes the settings screen open for editing it, with repeat days 0
		// shown as no repeat.
		Alarm alarm = saved(21, 5, 0, "");
		SetAlarmActivity activity = openSettings();
		assertEquals(alarm.id, activity.alarmId);
		assertEquals("不重复", activity.repeatPreference.getSummary());

		click(activity, 2);
		activity.labelPreference.getEditText().setText("做真题");
		ok(activity.labelPreference.getDialog());
		assertEquals("做真题", AlarmScheduler.getAlarm(app.getContentResolver(), alarm.id).label);

		// Delete asks for confirmation. After OK the record and its schedule are gone and the
		// screen finishes.
		activity.findViewById(R.id.deleteButton).performClick();
		ok(ShadowDialog.getLatestDialog());
		assertNull(AlarmScheduler.getAlarm(app.getContentResolver(), alarm.id));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theReminderRingsAtItsTimeUntilTheTimeout() {
		Alarm alarm = saved(6, 0, 0, "早读");
		fire();

		Intent ring = shadowOf(app).getNextStartedService();
		// The ringing service receives the alarm itself as a parcelable extra.
		assertEquals(alarm.id, ((Alarm) ring.getParcelableExtra("intent.extra.alarm")).id);
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlertActivity.class.getName(), alert.getComponent().getClassName());
		// a one-time reminder is switched off once it has rung
		assertFalse(AlarmScheduler.getAlarm(app.getContentResolver(), alarm.id).enabled);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		AlarmAlertActivity screen = Robolectric.buildActivity(AlarmAlertActivity.class, alert).setup().get();
		assertEquals("早读", ((TextView) screen.findViewById(R.id.alertTitle)).getText().toString());
		// the host's default alarm sound, at a volume that can be heard
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		ServiceController<AlarmAlertService> controller = Robolectric.buildService(AlarmAlertService.class, ring);
		// create followed by startCommand starts playback and vibration at once.
		AlarmAlertService service = controller.create().startCommand(0, 1).get();
		assertTrue(service.mediaPlayer.isPlaying());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// Ten minutes of looper time pass the ring timeout: the service stops itself and finishes
		// the alert screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(screen.isFinishing());
		controller.destroy();
		// Destroying the service releases the player, leaving the field null, and stops the
		// vibration.
		assertNull(service.mediaPlayer);
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void theAlertSnoozesDismissesOrStartsTheApp() {
		Alarm alarm = saved(6, 0, 0, "");
		PreferenceStore.getInstance().setString(alarm.id + "snooze", "10分钟");
		fire();
		Intent alert = shadowOf(app).getNextStartedActivity();

		AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, alert).setup().get();
		long before = System.currentTimeMillis();
		screen.findViewById(R.id.snooze).performClick();
		assertEquals("提醒已推迟10分钟", ShadowToast.getTextOfLatestToast());
		// A 10-minute snooze puts the next trigger at about before plus 600000 ms, within one
		// second, and posts one notification.
		assertEquals(before + 600000, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 1000);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(screen.isFinishing());
		// Snoozing also stops the ringing service by its ALARM_ALERT action.
		assertEquals("com.obdera.chinaacc.exam.zhongji.alarm.ALARM_ALERT",
				shadowOf(app).getNextStoppedService().getAction());
		// The snoozed alarm fires the same reminder again.
		fire();
		assertEquals(alarm.id, ((Alarm) shadowOf(app).getNextStartedService().getParcelableExtra("intent.extra.alarm")).id);

		screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Dismiss clears the notification and leaves nothing scheduled, since the one-time
		// reminder was switched off when it first rang.
		screen.findViewById(R.id.dismiss).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// The first alert intent is reused to show that start-app finishes the screen and opens
		// the splash activity.
		screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, alert).setup().get();
		screen.findViewById(R.id.startApp).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutSnoozeTheButtonIsHiddenAndTheSideKeysDismiss() {
		Alarm alarm = saved(6, 0, 0, "");
		fire();
		Intent alert = shadowOf(app).getNextStartedActivity();
		AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, alert).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.snooze).getVisibility());
		// The screen ignores the key press and acts on its release: it finishes only on ACTION_UP.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(screen.isFinishing());
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(screen.isFinishing());
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// side keys set to snooze, the reminder deleted while ringing: snooze falls through to dismiss
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sound", "1").commit();
		PreferenceStore.getInstance().setString(alarm.id + "snooze", "5分钟");
		screen = Robolectric.buildActivity(AlarmAlertFullScreen.class, alert).setup().get();
		AlarmScheduler.deleteAlarm(app, alarm.id);
		// onResume is called by hand after the delete, so the screen reads the reminder again
		// before the camera key is released.
		screen.onResume();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA));
		assertTrue(screen.isFinishing());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void aSnoozeCancelledFromItsNotificationRestoresTheNextTime() throws Exception {
		// Repeat days 2 is bit 1, Tuesday. Sending the notification's content intent cancels the
		// snooze and schedules the next Tuesday time again.
		Alarm alarm = saved(6, 0, 2, "");
		PreferenceStore.getInstance().setString(alarm.id + "snooze", "5分钟");
		fire();
		AlarmAlertFullScreen screen = Robolectric.buildActivity(AlarmAlertFullScreen.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.snooze).performClick();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
		idle();
		assertEquals(AlarmScheduler.calculateAlarm(6, 0, alarm.repeat).getTimeInMillis(),
				alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void theAlertGoesFullScreenOnceTheKeyguardLocks() {
		Alarm alarm = saved(6, 0, 0, "");
		fire();
		AlarmAlertActivity screen = Robolectric.buildActivity(AlarmAlertActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard read as locked, so the screen-off broadcast
		// sends the alert full screen with screen_off set.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent full = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlertFullScreen.class.getName(), full.getComponent().getClassName());
		assertTrue(full.getBooleanExtra("screen_off", false));
		assertEquals(alarm.id, ((Alarm) full.getParcelableExtra("intent.extra.alarm")).id);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withTheKeyguardOpenTheAlertGoesFullScreenOnceItsChecksRunOut() {
		saved(6, 0, 0, "");
		fire();
		AlarmAlertActivity screen = Robolectric.buildActivity(AlarmAlertActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// With the keyguard open the alert keeps checking after screen off. Five seconds of looper
		// time use up those checks and it goes full screen anyway.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent full = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlertFullScreen.class.getName(), full.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theTimeLeftNamesTheDaysHoursAndMinutesThatAreNotZero() {
		long now = System.currentTimeMillis();
		// A 30-second wait reads as within one minute. 90061000 ms is 1 day (86400000) plus 1 hour
		// (3600000), 1 minute (60000) and 1 second, and the extra 500 ms keeps the reading from
		// slipping below a minute while the test runs.
		assertEquals("提醒将在1分钟内响起", AlarmHelper.formatRemainingTime(app, now + 30000));
		assertEquals("提醒将在1天1小时1分钟后响起", AlarmHelper.formatRemainingTime(app, now + 90061000 + 500));
		// Zero hours and minutes are left out, and so are leftover seconds: 2 days and 30 s reads
		// as 2 days, and 3 h 5 min 30 s as 3 hours 5 minutes.
		assertEquals("提醒将在2天后响起", AlarmHelper.formatRemainingTime(app, now + 2 * 86400000L + 30000));
		assertEquals("提醒将在3小时5分钟后响起", AlarmHelper.formatRemainingTime(app, now + 3 * 3600000L + 5 * 60000 + 30000));
	}

	@Test
	public void theNextTimeMovesToTheNextRepeatDay() {
		Calendar today = Calendar.getInstance();
		// Maps DAY_OF_WEEK, Sunday 1 to Saturday 7, onto bit indexes with Monday 0: Monday 2 gives
		// 0 and Sunday 1 gives 6.
		int weekday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		Alarm.AlarmRepeat onlyToday = new Alarm.AlarmRepeat(1 << weekday);
		// The modulo wraps Sunday's bit 6 around to Monday's bit 0 for the day after.
		Alarm.AlarmRepeat onlyTomorrow = new Alarm.AlarmRepeat(1 << (weekday + 1) % 7);
		// 00:00 has passed today: once, it rings tomorrow; repeated only today, a week on
		assertEquals(1, daysFromToday(AlarmScheduler.calculateAlarm(0, 0, new Alarm.AlarmRepeat(0))));
		assertEquals(7, daysFromToday(AlarmScheduler.calculateAlarm(0, 0, onlyToday)));
		assertEquals(1, daysFromToday(AlarmScheduler.calculateAlarm(0, 0, onlyTomorrow)));
		// 23:59 on a tomorrow-only repeat is still one day away, while on a today-only repeat it
		// has not passed and falls today.
		assertEquals(1, daysFromToday(AlarmScheduler.calculateAlarm(23, 59, onlyTomorrow)));
		Calendar next = AlarmScheduler.calculateAlarm(23, 59, onlyToday);
		assertEquals(0, daysFromToday(next));
		assertEquals(23, next.get(Calendar.HOUR_OF_DAY));
		assertEquals(59, next.get(Calendar.MINUTE));
	}

	private static long daysFromToday(Calendar c) {
		Calendar today = Calendar.getInstance();
		// Calendar months start at 0, hence the plus one; only dates are compared, so the time of
		// day does not affect the day count.
		return ChronoUnit.DAYS.between(
				LocalDate.of(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
				LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
	}
}
