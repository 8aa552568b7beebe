/*
 * Registers a new account and then logs it in. register shows a loading dialog and queues a
 * RegisterRequest. On code "0", RegisterResponseListener calls loginWithSid, which fires a signed
 * sid request whose reply is ignored. It then calls loginWithAccount, which queues a LoginRequest
 * handled by AccountLoginResponseListener or AccountLoginErrorListener. All listeners share this
 * helper's context, handler, dialog, account and uid fields, and report back through handler
 * messages or toasts.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.app.LoginRequest;
import com.obdera.frame.app.RegisterRequest;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册登录助手
 * 
 */
public class RegisterHelper {

	String account;
	/**
	 * Overwritten with the uid from the login reply by AccountLoginResponseListener.
	 */
	String uid;
	private String password;
	Context context;
	Handler handler;
	LoadingDialog loadingDialog;

	/**
	 * Sent only with the registration request; the login requests do not use it.
	 */
	private String courseId;

	Response.ErrorListener registerErrorListener;
	Response.Listener<ContentValues> registerResponseListener;
	Response.ErrorListener loginErrorListener;
	Response.Listener<ContentValues> loginResponseListener;

	public RegisterHelper(Context context, Handler handler, LoadingDialog loadingDialog, String account, String uid,
	        String password, String courseId)
	{
		this.registerErrorListener = new RegisterErrorListener(this);
		this.registerResponseListener = new RegisterResponseListener(this);
		this.loginErrorListener = new AccountLoginErrorListener(this);
		this.loginResponseListener = new AccountLoginResponseListener(this);
		this.context = context;
		this.handler = handler;
		this.loadingDialog = loadingDialog;
		this.account = account;
		this.uid = uid;
		this.password = password;
		this.courseId = courseId;
	}

	public void register() {
		// 显示正在注册提示框
		loadingDialog = LoadingDialog.create(context);
		loadingDialog.setMessage("\u6b63\u5728\u6ce8\u518c\uff0c\u8bf7\u7a0d\u5019...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// 发出注册请求
		// 准备请求队列
		RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
		RegisterRequest registerRequest = new RegisterRequest(context, account,
		        password, "", this.courseId, registerErrorListener, registerResponseListener);
		requestQueue.add(registerRequest);
	}

	final void loginWithSid(String sid) {
		// When isEmpty reports the sid as empty, nothing is sent and the dialog is left as it is.
		if (!StringUtils.isEmpty(sid)) {
			// 连接网络
			if (NetworkUtil.isNetworkAvailable(context)) {
				String time = DateUtil.format(new Date());
				// The pkey is Md5Utils.md5Key of the sid, the formatted time and the PERSONAL_KEY1
				// property joined in that order. The same time string is sent as "time", so both
				// match.
				String pkey = Md5Utils.md5Key(sid + time + ConfigManager.getInstance().getConfig().getProperty("PERSONAL_KEY1"));
				Map<String, String> params = new HashMap<String, String>();
				params.put("time", time);
				params.put("pkey", pkey);
				params.put("sid", sid);
				// Unlike the other requests here, the parameters go into the URL query string
				// built by StringUtils.buildUrl.
				String url = StringUtils.buildUrl(
				        ConfigManager.getInstance().getConfig()
				                .getProperty("memberapi")
				                + "/mobile/member/loginDisposApi.shtm",
				        params);
				// 准备请求队列
				RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
				// 准备请求对象
				RawStringRequest rawStringRequest = new RawStringRequest(url, new NoOpResponseListener(this),
				        new NoOpErrorListener(this));
				// 发起请求
				requestQueue.add(rawStringRequest);
			} else {
				// Without a network the dialog is closed here; loginWithAccount, called right
				// after by RegisterResponseListener, shows it again and checks the network again.
				loadingDialog.dismiss();
				Toast.makeText(context, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reuses the existing dialog with a new message, so it expects register to have created one or
	 * the constructor to have supplied one.
	 */
	final void loginWithAccount() {
		// 正在登录的提示信息
		loadingDialog.setMessage("\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u5019...");
		loadingDialog.show();
		// 连接网络
		if (NetworkUtil.isNetworkAvailable(context)) {
			// 准备请求队列
			RequestQueue requestQueue = BaseApplication.getInstance().getRequestQueue();
			// 发出登录请求
			LoginRequest loginRequest = new LoginRequest(context, account,
			        password, loginErrorListener, loginResponseListener);
			requestQueue.add(loginRequest);
		} else {
			loadingDialog.dismiss();
			Toast.makeText(context, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38", Toast.LENGTH_LONG).show();
		}
	}
}
