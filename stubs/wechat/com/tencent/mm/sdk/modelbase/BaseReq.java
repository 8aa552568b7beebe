/*
 * Stand-in for the WeChat SDK (a sharing service, not rebuilt): a request to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
