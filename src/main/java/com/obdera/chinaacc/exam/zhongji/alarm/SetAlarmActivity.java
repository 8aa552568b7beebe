/*
 * Edits the single study reminder the settings screen shows, the one with the lowest id, or a new
 * one set to the current time when none is stored. The time picker and the preferences hold the
 * pending values; every change ends in refresh, which saves the reminder enabled, stores its
 * snooze choice in PreferenceStore, enables deletion and shows how long until it rings. Preference
 * changes reach refresh through a posted task, so the new value is already stored when it runs.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import java.util.Calendar;

/**
 * 学习提醒设置（设置→提醒使用）：时间、重复、标签和推迟。改动一项就存下提醒并开启，提示离响铃还有多久。
 * 打开的是已存的提醒，没有时新建一个。
 */
public class SetAlarmActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		TimePickerDialog.OnTimeSetListener, View.OnClickListener {
	/**
	 * -1 until the first save; refresh replaces it with the row id that saveAlarm returns.
	 */
	int alarmId;
	int hour;
	int minutes;
	EditTextPreference labelPreference;
	Preference timePreference;
	RepeatPreference repeatPreference;
	ListPreference snoozePreference;
	Button deleteButton;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_alarm);
		addPreferencesFromResource(R.xml.set_alarm);
		labelPreference = (EditTextPreference) findPreference("label");
		labelPreference.setOnPreferenceChangeListener(new PreferenceChangeListener(this));
		timePreference = findPreference("time");
		repeatPreference = (RepeatPreference) findPreference("repeat");
		repeatPreference.setOnPreferenceChangeListener(this);
		snoozePreference = (ListPreference) findPreference("snooze");
		snoozePreference.setOnPreferenceChangeListener(this);
		findViewById(R.id.backButton).setOnClickListener(new FinishClickListener(this));
		deleteButton = (Button) findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(this);

		// Only the lowest-id reminder is edited; any other rows are left alone by this screen.
		Alarm alarm = AlarmScheduler.getFirstAlarm(getContentResolver());
		if (alarm == null) {
			alarm = new Alarm();
			Calendar now = Calendar.getInstance();
			alarm.hour = now.get(Calendar.HOUR_OF_DAY);
			alarm.minutes = now.get(Calendar.MINUTE);
		}
		alarmId = alarm.id;
		hour = alarm.hour;
		minutes = alarm.minutes;
		labelPreference.setText(alarm.label);
		labelPreference.setSummary(alarm.label);
		repeatPreference.setRepeat(alarm.repeat.days);
		// The snooze choice is kept under the key id + "snooze"; a reminder that is not yet saved
		// reads it under "-1snooze".
		snoozePreference.setValue(PreferenceStore.getInstance().getDelayStatus(alarmId + "snooze"));
		// A reminder that has never been saved has no row to delete.
		deleteButton.setEnabled(alarmId != -1);
		updateTime();
	}

	private void updateTime() {
		Calendar c = Calendar.getInstance();
		// Only hour and minute matter, because the summary formats just the time of day.
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		timePreference.setSummary(AlarmScheduler.formatTime(this, c));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference == timePreference) {
			// The picker follows the system 12- or 24-hour setting; onTimeSet receives its result.
			new TimePickerDialog(this, this, hour, minutes, DateFormat.is24HourFormat(this)).show();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		hour = hourOfDay;
		minutes = minute;
		updateTime();
		refresh();
	}

	/** 在新值生效之后才存，所以放到消息队列里 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true lets the preference store the new value first; the posted
		// ActivityRefreshTask then reads it on a later pass of the main looper.
		handler.post(new ActivityRefreshTask(this));
		return true;
	}

	/** 存下并开启提醒，提示离响铃还有多久 */
	void refresh() {
		Alarm alarm = new Alarm();
		// With id -1 the first save inserts, and later saves update the same row.
		alarm.id = alarmId;
		alarm.enabled = true;
		alarm.hour = hour;
		alarm.minutes = minutes;
		// Shares the preference's own AlarmRepeat, so the saved mask is the preference's current
		// one.
		alarm.repeat = repeatPreference.repeat;
		alarm.label = labelPreference.getText();
		alarmId = AlarmScheduler.saveAlarm(this, alarm);
		// Stored under the id just returned, so after the first save the value moves from
		// "-1snooze" to the real id's key.
		PreferenceStore.getInstance().setString(alarmId + "snooze", snoozePreference.getValue());
		deleteButton.setEnabled(true);
		AlarmHelper.showNextAlarmToast(this, hour, minutes, alarm.repeat);
	}

	/** 删除按钮：确认后删除提醒并关闭 */
	@Override
	public void onClick(View view) {
		// The reminder is deleted only if the user confirms; the cancel button just closes the
		// dialog.
		new AlertDialog.Builder(this).setMessage(R.string.delete_alarm_confirm)
				.setPositiveButton(android.R.string.ok, new ConfirmAlarmListener(this))
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
