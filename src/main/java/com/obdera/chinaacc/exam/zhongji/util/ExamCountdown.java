/*
 * Keeps one exam time in a static field and splits the time left into whole days plus an hours,
 * minutes and seconds remainder.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 考试倒计时：记下考试时间，给出剩余天数和不足一天的时、分、秒
 */
public class ExamCountdown {

	/** 考试时间（毫秒），未设置或无法解析时为0 */
	private static long examMillis;

	/**
	 * @param examDate yyyy-MM-dd HH:mm:ss
	 */
	public static void setExamTime(String examDate) {
		try {
			// The string is read in the device's default time zone.
			examMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(examDate).getTime();
		} catch (ParseException e) {
			examMillis = 0;
		}
	}

	/**
	 * @return {剩余天数, "HH:mm:ss"}，考试时间已过时为 {"0", "00:00:00"}
	 */
	public static String[] getCountdown() {
		// A negative difference clamps to 0, which covers both a past exam and an unset time of 0.
		long seconds = Math.max(0, (examMillis - System.currentTimeMillis()) / 1000);
		long days = seconds / 86400;
		long rest = seconds % 86400;
		// Example: 90061 seconds is 1 day with 3661 left over, shown as 01:01:01.
		return new String[] { String.valueOf(days),
				String.format(Locale.CHINA, "%02d:%02d:%02d", rest / 3600, rest % 3600 / 60, rest % 60) };
	}
}
