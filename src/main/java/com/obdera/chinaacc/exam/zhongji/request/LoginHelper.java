/*
 * Runs a username and password login and reports the outcome through the caller's Handler. login
 * shows a new loading dialog and queues a LoginRequest. LoginResponseListener stores the returned
 * code and uid in this helper. On success it fetches the user's question favorites before
 * handleLoginCode turns the code into a handler message. The code and uid passed to the
 * constructor are replaced by the reply.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.activity.MainActivity;
import com.obdera.chinaacc.exam.zhongji.jpush.login.LoginStatusSender;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.LoginRequest;

/**
 * 登录助手
 * 
 */
public class LoginHelper {

	String username;
	private String password;
	String courseId;

	Context context;
	Handler handler;

	String code;
	String uid;

	LoadingDialog loadingDialog;

	Response.ErrorListener errorListener;
	Response.Listener<ContentValues> responseListener;

	public LoginHelper(Context context, Handler handler,
	        LoadingDialog loadingDialog, String username, String password,
	        String code, String uid, String courseId) {
		this.errorListener = new LoginErrorListener(this);
		this.responseListener = new LoginResponseListener(this);
		this.context = context;
		this.handler = handler;
		this.loadingDialog = loadingDialog;
		this.username = username;
		this.password = password;
		this.code = code;
		this.uid = uid;
		this.courseId = courseId;
	}

	public void login() {
		// 显示登录提示框
		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setMessage("\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u5019...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// 请求认证
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		LoginRequest loginRequest = new LoginRequest(context, username,
		        password, errorListener, responseListener);
		requestQueue.add(loginRequest);
	}

	final void notifyUserChanged() {
		// 发出用户切换的通知
		ContentResolver resolver = context.getContentResolver();
		Uri uri = MainActivity.USER_CHANGED_URI;
		// Observers registered on MainActivity.USER_CHANGED_URI through a ContentResolver are told
		// that the user changed.
		resolver.notifyChange(uri, null);
	}

	/**
	 * Maps code "0" to message 100 after reporting the login through LoginStatusSender, "-4" to
	 * 200, "-1" to 300 and "-5" to 400. Any other code sends nothing, but the dialog is closed in
	 * every case.
	 */
	final void handleLoginCode() {
		if ("0".equals(code)) {
			LoginStatusSender.sendLoginStatus(context, true);
			handler.sendEmptyMessage(100);
		} else if ("-4".equals(code)) {
			handler.sendEmptyMessage(200);
		} else if ("-1".equals(code)) {
			handler.sendEmptyMessage(300);
		} else if ("-5".equals(code)) {
			handler.sendEmptyMessage(400);
		}
		loadingDialog.dismiss();
	}
}
