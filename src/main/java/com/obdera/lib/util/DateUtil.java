/*
 * Formats dates in the device's default time zone. Each call builds its own SimpleDateFormat
 * because that class is not thread-safe, and formatDate and format give the same date-and-time
 * text.
 */
package com.obdera.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化：接口的time参数都用yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	public static String formatDate(Date date) {
		return formatDateTime(date);
	}

	public static String format(Date date) {
		return formatDateTime(date);
	}
}
