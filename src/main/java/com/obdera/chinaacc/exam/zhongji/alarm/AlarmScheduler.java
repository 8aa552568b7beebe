/*
 * Reads and writes reminders through AlarmProvider and sets their ringing times in AlarmManager.
 * Each reminder owns one pending broadcast, keyed by its id as request code, so a later set or
 * cancel for that id replaces or removes the earlier one; snooze and the regular schedule share
 * it. saveAlarm stores the row and then calls scheduleAlarm, which turns the hour, minute and
 * repeat mask into the next moment through calculateAlarm. deleteAlarm cancels the broadcast
 * before removing the row.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * 学习提醒的存取（AlarmProvider）和定时：每个提醒在AlarmManager里有一个响铃广播（请求码为其id），
 * 推迟也改用这一个，到时由AlarmReceiver接收。
 */
public class AlarmScheduler {
	static final String ALARM_ALERT = "com.obdera.chinaacc.exam.zhongji.alarm.ALARM_ALERT";

	public static Alarm getAlarm(ContentResolver resolver, int id) {
		return first(resolver, "_id=?", new String[] { String.valueOf(id) });
	}

	/** 最早存下的提醒，没有时为null */
	static Alarm getFirstAlarm(ContentResolver resolver) {
		return first(resolver, null, null);
	}

	/**
	 * Rows are sorted by _id, so the first row is the one with the lowest id; the cursor is closed
	 * even when building the Alarm throws.
	 */
	private static Alarm first(ContentResolver resolver, String selection, String[] selectionArgs) {
		Cursor c = resolver.query(AlarmProvider.CONTENT_URI, null, selection, selectionArgs, "_id");
		try {
			return c.moveToFirst() ? new Alarm(c) : null;
		} finally {
			c.close();
		}
	}

	/** 存下提醒（id为-1时新增）并按它设定下次响铃，返回其id */
	static int saveAlarm(Context context, Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("daysofweek", alarm.repeat.days);
		values.put("enabled", alarm.enabled ? 1 : 0);
		values.put("message", alarm.label);
		ContentResolver resolver = context.getContentResolver();
		if (alarm.id == -1) {
			alarm.id = (int) ContentUris.parseId(resolver.insert(AlarmProvider.CONTENT_URI, values));
		} else {
			resolver.update(AlarmProvider.CONTENT_URI, values, "_id=?", new String[] { String.valueOf(alarm.id) });
		}
		scheduleAlarm(context, alarm);
		return alarm.id;
	}

	public static void deleteAlarm(Context context, int id) {
		// Cancelled before the row is deleted, so no pending broadcast is left for an id that no
		// longer exists.
		alarmManager(context).cancel(alertIntent(context, id));
		context.getContentResolver().delete(AlarmProvider.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
	}

	/** 开着的提醒定在下次时间响，关着的取消 */
	static void scheduleAlarm(Context context, Alarm alarm) {
		if (alarm.enabled) {
			setSnooze(context, alarm.id, calculateAlarm(alarm.hour, alarm.minutes, alarm.repeat).getTimeInMillis());
		} else {
			alarmManager(context).cancel(alertIntent(context, alarm.id));
		}
	}

	/** 提醒id在time响铃，替换它原定的下次响铃 */
	public static void setSnooze(Context context, int id, long time) {
		// The PendingIntent matches any earlier one for this id, so set replaces the time already
		// held rather than adding a second ringing.
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, alertIntent(context, id));
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent alertIntent(Context context, int id) {
		Intent intent = new Intent(context, AlarmReceiver.class).setAction(ALARM_ALERT).putExtra("alarm_id", id);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per id; FLAG_IMMUTABLE stops the receiver
		// from changing its extras.
		return PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** 此刻之后第一个hour:minute，有重复日时顺延到重复日 */
	public static Calendar calculateAlarm(int hour, int minute, Alarm.AlarmRepeat repeat) {
		Calendar c = Calendar.getInstance();
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		// A time equal to the current minute counts as past; for example, at 08:30 a reminder for
		// 8:30 moves to tomorrow.
		if (hour < nowHour || hour == nowHour && minute <= nowMinute) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// The repeat days are counted from the candidate day. For example, a Thursday candidate
		// with only Monday set gives today = 3, and bits 3, 4, 5 and 6 are clear before bit 0, so
		// 4 days are added and the reminder lands on Monday.
		int addDays = repeat.getNextAlarm(c);
		if (addDays > 0) {
			c.add(Calendar.DAY_OF_WEEK, addDays);
		}
		return c;
	}

	public static String formatTime(Context context, Calendar c) {
		return DateFormat.getTimeFormat(context).format(c.getTime());
	}
}
