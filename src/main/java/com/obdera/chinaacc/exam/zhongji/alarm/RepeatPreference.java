/*
 * Holds the reminder's repeat mask for the settings screen. Opening the dialog copies repeat into
 * newRepeat, and the dialog's check boxes start from repeat's days. Confirming offers newRepeat to
 * the change listener, and repeat and the summary change only if that listener accepts it.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 重复的星期：对话框里勾选的先记在newRepeat，按确定后才成为repeat。
 */
public class RepeatPreference extends DialogPreference {
	final Alarm.AlarmRepeat repeat = new Alarm.AlarmRepeat(0);
	final Alarm.AlarmRepeat newRepeat = new Alarm.AlarmRepeat(0);

	public RepeatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Starts each dialog from the saved days, so choices left over from a cancelled dialog are
		// dropped.
		newRepeat.days = repeat.days;
		builder.setMultiChoiceItems(R.array.repeat_days, repeat.getBooleanArray(), new RepeatChoiceListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// The change listener receives the AlarmRepeat object, not an int; returning false keeps
		// the old days.
		if (positiveResult && callChangeListener(newRepeat)) {
			setRepeat(newRepeat.days);
		}
	}

	void setRepeat(int days) {
		repeat.days = days;
		setSummary(repeat.toString(getContext()));
	}
}
