/*
 * Stand-in for the WeChat SDK (a sharing service, not rebuilt): the request that sends a message.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
