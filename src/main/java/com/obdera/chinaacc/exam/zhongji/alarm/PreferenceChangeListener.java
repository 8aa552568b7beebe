/*
 * Change listener for the alarm label. It hands the change to the activity only when the new value
 * is non-null and differs from labelPreference's current text, and otherwise accepts it.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.preference.Preference;

class PreferenceChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
    final SetAlarmActivity activity;

    PreferenceChangeListener(SetAlarmActivity setAlarmActivity) {
        activity = setAlarmActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String summaryValue = (String) newValue;
        // The summary is set before the activity decides, so it shows the new text even if the
        // change is refused; newValue must be a String or the cast above throws.
        preference.setSummary(summaryValue);
        boolean foundValue = true;

        if (summaryValue != null && !summaryValue.equals(activity.labelPreference.getText())) {
            foundValue = activity.onPreferenceChange(preference, newValue);
        } else foundValue = true;

        return foundValue;
    }
}
