/*
 * Stand-in for the WeChat SDK (a sharing service, not rebuilt): a text message's content.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
