/*
 * Stand-in for Umeng's share SDK (a sharing service, not rebuilt): whether error codes are shown.
 */
package com.umeng.socialize.common;

public class SocializeConstants {

	public static boolean SHOW_ERROR_CODE = false;
}
