/*
 * Computes a fingerprint of the app's signing certificate and shuts the app down when a check of
 * it fails.
 */
package com.obdera.frame.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.crypto.Md5Utils;

/**
 * 应用签名相关
 */
public class AppHelper {

	/**
	 * 安装包签名证书的MD5，取不到时返回空串
	 */
	@SuppressWarnings("deprecation")
	public static String getSignature(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0) {
				// Only the first signature is hashed; its character form goes through
				// Md5Utils.md5, giving 32 lowercase hex digits.
				return Md5Utils.md5(signatures[0].toCharsString());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 签名校验未通过：关闭所有界面并结束进程
	 */
	public static void handleInvalidSign(Context context) {
		// Activities are finished before the process is killed.
		BaseApplication.getInstance().getActivityManager().finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
