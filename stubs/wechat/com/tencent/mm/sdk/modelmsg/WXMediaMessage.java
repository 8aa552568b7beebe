/*
 * Stand-in for the WeChat SDK (a sharing service, not rebuilt): a message and what it carries.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public IMediaObject mediaObject;
	public String description;

	public interface IMediaObject {
	}
}
