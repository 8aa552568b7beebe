/*
 * Checks for a newer build. checkUpdate posts a signed request tagged UpdateChecker, and this
 * object receives the reply as listener, error listener and dialog button handler. onResponse
 * compares the server's versionCode with the installed one; when the server's is newer, it stores
 * the url and shows a dialog, and onClick then opens that url. A failure or the up-to-date case
 * shows only a toast, and only when not silent.
 */
package com.obdera.frame.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * 检查更新：向memberapi询问最新版本，比本机的versionCode新时提示下载
 */
public class UpdateChecker implements Response.Listener<String>, Response.ErrorListener, DialogInterface.OnClickListener {
	private final String versionPath = "/mobile/app/getAppVersion.shtm";
	private final Context context;
	/** true时只在有新版本时提示，不提示已是最新和检查失败 */
	private final boolean silent;
	private String downloadUrl;

	public UpdateChecker(Context context, boolean silent) {
		this.context = context;
		this.silent = silent;
	}

	public void checkUpdate() {
		Properties config = ConfigManager.getInstance().getConfig();
		String majorId = config.getProperty("majorid");
		String time = DateUtil.formatDateTime(new Date());
		PostStringRequest request = new PostStringRequest(config.getProperty("memberapi")
				+ versionPath, this, this);
		try {
			Map<String, String> params = request.getParams();
			params.put("majorid", majorId);
			params.put("time", time);
			// pkey signs majorid and time, md5(majorId + time + personalkey), the same scheme
			// LoginRequest uses with the username.
			params.put("pkey", Md5Utils.md5(majorId + time + config.getProperty("personalkey")));
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// The tag lets cancelPendingRequests("UpdateChecker") drop a pending check.
		BaseApplication.getInstance().addToRequestQueue(request, "UpdateChecker");
	}

	/** 服务器回复 {versionCode, versionName, url, description} */
	@Override
	public void onResponse(String response) {
		try {
			JSONObject version = new JSONObject(response);
			int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// Example: with 5 installed, a server value of 6 shows the dialog, while 5 or lower
			// counts as up to date. A missing versionCode or url throws JSONException and is
			// treated as a failure.
			if (version.getInt("versionCode") > current) {
				downloadUrl = version.getString("url");
				// The dialog needs a context that can host a window, such as an Activity.
				new AlertDialog.Builder(context).setTitle("发现新版本 " + version.optString("versionName"))
						.setMessage(version.optString("description")).setPositiveButton("立即更新", this)
						.setNegativeButton("以后再说", null).show();
			} else if (!silent) {
				ToastUtil.showToast(context, "当前已是最新版本");
			}
		} catch (JSONException e) {
			// Passing null reuses the failure toast, which ignores its argument.
			onErrorResponse(null);
		} catch (PackageManager.NameNotFoundException e) {
			onErrorResponse(null);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (!silent) {
			ToastUtil.showToast(context, "检查更新失败，请稍后再试");
		}
	}

	/** 立即更新：打开新版本的下载地址 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
	}
}
