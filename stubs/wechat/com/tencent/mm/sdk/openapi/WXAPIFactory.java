/*
 * Stand-in for the WeChat SDK (a sharing service, not rebuilt): WeChat counts as installed when the
 * package manager knows its package; a request is handed on only once the app is registered, and
 * then opens WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean registerApp(String id) {
				registered = isWXAppInstalled();
				return registered;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
				if (!registered || intent == null) {
					return false;
				}
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
		};
	}
}
