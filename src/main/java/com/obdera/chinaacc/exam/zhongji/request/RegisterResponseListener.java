/*
 * Handles the registration reply for RegisterHelper by its code string. On "0" it closes the
 * dialog, shows a toast and records the new uid and account through UserInserter. It then runs
 * loginWithSid and loginWithAccount in that order. Codes "-1", "-2" and "-100" send messages 400,
 * 200 and 500, and any other code sends 300.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.ContentValues;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.frame.analysis.UserInserter;

class RegisterResponseListener implements Response.Listener<ContentValues> {

	final RegisterHelper owner;

	RegisterResponseListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(ContentValues respContent) {
		// A missing code gives null, which matches no branch and falls to the final else with
		// message 300.
		String code = (String) respContent.get("code");
		if ("0".equals(code)) {
			// 注册成功，进行自动登录
			owner.loadingDialog.dismiss();
			Toast.makeText(owner.context, "\u6ce8\u518c\u6210\u529f", Toast.LENGTH_LONG).show();
			String uid = (String) respContent.get("uid");
			new UserInserter(owner.context).insertUser(uid, owner.account);
			String sid = (String) respContent.get("sid");
			owner.loginWithSid(sid);
			owner.loginWithAccount();
		} else if ("-1".equals(code)) {
			owner.loadingDialog.dismiss();
			owner.handler.sendEmptyMessage(400);
		} else if ("-2".equals(code)) {
			owner.loadingDialog.dismiss();
			owner.handler.sendEmptyMessage(200);
		} else if ("-100".equals(code)) {
			owner.loadingDialog.dismiss();
			owner.handler.sendEmptyMessage(500);
		} else {
			owner.loadingDialog.dismiss();
			owner.handler.sendEmptyMessage(300);
		}
	}
}
