/*
 * Stand-in for Umeng's share SDK (a sharing service, not rebuilt): the platforms shared to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, RENREN, SINA
}
