package com.obdera.chinaacc.exam.zhongji.jpush.login;

import android.content.Context;
import android.content.Intent;

/**
 * 登录状态变更管理类
 */
public class LoginStatusSender {
	/**
	 * 发送登录状态变化的广播
	 * 
	 * @param loginStatus
	 *            true 为已登陆 false为未登陆
	 */
	public static void sendLoginStatus(Context context, boolean loginStatus) {
		// Receivers register for exactly these two action strings; the broadcast stays in this app,
		// where jpush.PushReceiver takes it.
		Intent intent = new Intent();
		intent.setPackage(context.getPackageName());
		if (loginStatus) {
			intent.setAction("com.obdera.chinaacc.exam.zhongji.Login");
		} else {
			intent.setAction("com.obdera.chinaacc.exam.zhongji.Logout");
		}
		context.sendBroadcast(intent);
	}
}
