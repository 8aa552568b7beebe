/*
 * String checks, phone and email pattern matching, and query-string building.
 */
package com.obdera.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** null、空串或只有空白 */
	public static boolean isNull(String s) {
		// trim removes whitespace, so "  " counts as null here but not as empty for isEmpty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotNull(String s) {
		return !isNull(s);
	}

	/** null或空串 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** 11位、以1开头的手机号 */
	public static boolean isMobileNumber(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/**
	 * 把参数以UTF-8编码拼到url后
	 */
	public static String buildUrl(String url, Map<String, String> params) {
		StringBuilder builder = new StringBuilder(url);
		// Example: "/p" gets ?a=1 while "/p?x=1" gets &a=1; after the first pair, every pair
		// starts with &.
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return builder.toString();
	}
}
