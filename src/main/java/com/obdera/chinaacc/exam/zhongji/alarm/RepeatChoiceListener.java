/*
 * Multi-choice dialog listener that writes each checkbox toggle into the repeat preference's
 * newRepeat, using the item position as the index.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.content.DialogInterface;

class RepeatChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final RepeatPreference preference;

    RepeatChoiceListener(RepeatPreference repeatPreference) {
        preference = repeatPreference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        preference.newRepeat.set(which, isChecked);
    }
}
