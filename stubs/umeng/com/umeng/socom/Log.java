/*
 * Stand-in for Umeng's share SDK (a sharing service, not rebuilt): its log switch.
 */
package com.umeng.socom;

public class Log {

	public static boolean LOG = false;
}
