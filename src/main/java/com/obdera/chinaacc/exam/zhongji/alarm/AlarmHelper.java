/*
 * Static helpers shared by the alarm screens: one process-wide wake lock, one current toast, and
 * the text for the time left until an alarm. showNextAlarmToast gets the next firing time from
 * AlarmScheduler.calculateAlarm. showRemainingToast turns that time into text through
 * formatRemainingTime and shows it. setToast cancels the toast shown before, so only the newest
 * stays up. acquireWakeLock and releaseWakeLock share the static wakeLock field, so a second
 * acquire before a release does nothing.
 */
package com.obdera.chinaacc.exam.zhongji.alarm;

import android.content.Context;
import android.os.PowerManager;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.R;

import java.util.Calendar;

public class AlarmHelper {
    /**
     * Last toast passed to setToast, kept so that the next toast or cancelToast can cancel it.
     */
    private static Toast currentToast = null;
    private static PowerManager.WakeLock wakeLock;

    public AlarmHelper() {
    }

    public static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE,
                    "AlarmClock");
            wakeLock.acquire();
        }
    }

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = null;
    }

    public static String formatRemainingTime(Context context, long timeInMillis) {
        long remaining = timeInMillis - System.currentTimeMillis();
        // 0x36ee80 is 3,600,000 ms, one hour. Example: 93,900,000 ms left gives 26 hours and
        // minute 5, which become 1 day and 2 hours below.
        long hourRem = remaining / 0x36ee80L;
        long minuteRem = (remaining / 60000L) % 60L;
        long dayNum = hourRem / 24L;
        hourRem %= 24L;
        String minuteLabel;
        if (minuteRem == 0L) {
            minuteLabel = "";
        } else if (minuteRem == 1L) {
            minuteLabel = context.getString(R.string.minute);
        } else {
            minuteLabel = context.getString(R.string.minutes, Long.toString(minuteRem));
        }
        String hourLabel;
        if (hourRem == 0L) {
            hourLabel = "";
        } else if (hourRem == 1L) {
            hourLabel = context.getString(R.string.hour);
        } else {
            hourLabel = context.getString(R.string.hours, Long.toString(hourRem));
        }
        String dayLabel;
        if (dayNum == 0L) {
            dayLabel = "";
        } else if (dayNum == 1L) {
            dayLabel = context.getString(R.string.day);
        } else {
            dayLabel = context.getString(R.string.days, Long.toString(dayNum));
        }
        // Each nonzero part sets one bit (day 1, hour 2, minute 4), so alarm_set must hold format
        // strings at indexes 0 to 7. The example above uses index 7, and less than a minute left
        // uses index 0. A time already past gives negative parts, none of which sets a bit.
        int i = (dayNum > 0L ? 1 : 0) | (hourRem > 0L ? 2 : 0) | (minuteRem > 0L ? 4 : 0);
        String[] strings = context.getResources().getStringArray(R.array.alarm_set);
        return String.format(strings[i], dayLabel, hourLabel, minuteLabel);
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public static void setToast(Toast toast) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = toast;
    }

    public static void showNextAlarmToast(Context context, int hour, int minute, Alarm.AlarmRepeat repeat) {
        Calendar calendar = AlarmScheduler.calculateAlarm(hour, minute, repeat);
        long timeInMillis = calendar.getTimeInMillis();
        showRemainingToast(context, timeInMillis);
    }

    public static void showRemainingToast(Context context, long timeInMillis) {
        String label = formatRemainingTime(context, timeInMillis);
        Toast toast = Toast.makeText(context, label, Toast.LENGTH_LONG);
        setToast(toast);
        toast.show();
    }
}
