/*
 * Stand-in for Umeng's share SDK (a sharing service, not rebuilt): keeps the content to share and
 * posts it to a platform, reporting to the caller's listener: onStart at once, then onComplete on the
 * main thread with 200 when there is a text or an image to post, else 40000 (nothing to share).
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareImage;

	UMSocialService() {
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		final int code = (shareContent != null && shareContent.length() > 0) || shareImage != null ? 200 : 40000;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, code, new SocializeEntity());
			}
		});
	}
}
