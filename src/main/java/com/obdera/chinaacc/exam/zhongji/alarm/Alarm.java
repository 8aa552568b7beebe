/*
 * A study reminder as one row of the alarms table, filled either from a Cursor or from a Parcel
 * and written back to both in the same field order. Only id, enabled, hour, minutes, the repeat
 * bitmask and label are stored; vibrate, silent and alert are fixed constants and never persisted.
 * AlarmRepeat keeps the repeat weekdays as a seven-bit mask and is what AlarmScheduler uses to
 * find the next ringing day.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.chinaacc.exam.zhongji.R;

import java.util.Calendar;

/**
 * 学习提醒：一行alarms表。提醒不选铃声和震动，响起时用默认闹铃声并震动。
 */
public class Alarm implements Parcelable {
	/**
	 * -1 marks a reminder not yet inserted; AlarmScheduler.saveAlarm inserts in that case and
	 * writes the new row id back here.
	 */
	public int id = -1;
	public boolean enabled;
	public int hour;
	public int minutes;
	public AlarmRepeat repeat = new AlarmRepeat(0);
	public String label;
	public final boolean vibrate = true;
	public final boolean silent = false;
	/** null：默认闹铃声 */
	public final Uri alert = null;

	public Alarm() {
	}

	/**
	 * Each column must be in the cursor's projection, or getColumnIndexOrThrow throws
	 * IllegalArgumentException; enabled counts as true only for the stored value 1.
	 */
	Alarm(Cursor c) {
		id = c.getInt(c.getColumnIndexOrThrow("_id"));
		enabled = c.getInt(c.getColumnIndexOrThrow("enabled")) == 1;
		hour = c.getInt(c.getColumnIndexOrThrow("hour"));
		minutes = c.getInt(c.getColumnIndexOrThrow("minutes"));
		repeat = new AlarmRepeat(c.getInt(c.getColumnIndexOrThrow("daysofweek")));
		label = c.getString(c.getColumnIndexOrThrow("message"));
	}

	public String getLabel(Context context) {
		// A null or empty label falls back to the default_label string resource, so callers always
		// get text to show.
		return label == null || label.length() == 0 ? context.getString(R.string.default_label) : label;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The write order must match CREATOR.createFromParcel exactly, or the fields are read back
		// into the wrong slots.
		p.writeInt(id);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(hour);
		p.writeInt(minutes);
		p.writeInt(repeat.days);
		p.writeString(label);
	}

	public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
		@Override
		public Alarm createFromParcel(Parcel p) {
			Alarm alarm = new Alarm();
			alarm.id = p.readInt();
			alarm.enabled = p.readInt() == 1;
			alarm.hour = p.readInt();
			alarm.minutes = p.readInt();
			alarm.repeat = new AlarmRepeat(p.readInt());
			alarm.label = p.readString();
			return alarm;
		}

		@Override
		public Alarm[] newArray(int size) {
			return new Alarm[size];
		}
	};

	/**
	 * 重复的星期：位0为周一……位6为周日，与repeat_days数组同序。
	 */
	public static class AlarmRepeat {
		/**
		 * Bit i set means weekday i repeats, so 0 means a one-time reminder and 0x7f means every
		 * day.
		 */
		int days;

		public AlarmRepeat(int days) {
			this.days = days;
		}

		public void set(int day, boolean set) {
			if (set) {
				days |= (1 << day);
			} else {
				days &= ~(1 << day);
			}
		}

		public boolean isSet(int day) {
			return (days & (1 << day)) != 0;
		}

		public boolean isRepeatSet() {
			return days != 0;
		}

		public boolean[] getBooleanArray() {
			boolean[] checked = new boolean[7];
			for (int i = 0; i < 7; i++) {
				checked[i] = isSet(i);
			}
			return checked;
		}

		/** 从c那天起到下一个重复日的天数；不重复时为-1 */
		public int getNextAlarm(Calendar c) {
			if (days == 0) {
				return -1;
			}
			// Calendar numbers Sunday 1 to Saturday 7, and (n + 5) % 7 turns that into this mask's
			// order: Monday 2 gives 0 and Sunday 1 gives 6.
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			int dayCount = 0;
			// Counts forward from c's own day, so the result is 0 when that day is set. For
			// example, c on a Wednesday gives today = 2; with only Friday (bit 4) set, the loop
			// stops at dayCount 2.
			while (dayCount < 7 && !isSet((today + dayCount) % 7)) {
				dayCount++;
			}
			return dayCount;
		}

		public String toString(Context context) {
			if (days == 0) {
				return context.getString(R.string.never);
			}
			if (days == 0x7f) {
				return context.getString(R.string.every_day);
			}
			String[] names = context.getResources().getStringArray(R.array.repeat_days);
			StringBuilder summary = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				if (isSet(i)) {
					// Joins the day names with the Chinese list separator and puts no separator
					// before the first name.
					summary.append(summary.length() == 0 ? "" : "、").append(names[i]);
				}
			}
			return summary.toString();
		}
	}
}
