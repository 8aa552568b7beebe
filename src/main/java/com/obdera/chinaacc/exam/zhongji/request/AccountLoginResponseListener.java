/*
 * Handles the reply to the login that RegisterHelper.loginWithAccount sends after a registration,
 * branching on the reply's code string. Code "0" stores the user id and account in
 * PreferenceStore, reports the logged-in state through LoginStatusSender and sends message 100 to
 * the handler. Codes "-4", "-1", "-5" and "-12" close the dialog and show a short toast, and "-4"
 * and "-1" show the same text.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.ContentValues;
import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.jpush.login.LoginStatusSender;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

class AccountLoginResponseListener implements Response.Listener<ContentValues> {

	final RegisterHelper owner;

	AccountLoginResponseListener(RegisterHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(ContentValues respContent) {
		String code = respContent.getAsString("code");
		// The uid is copied into the helper before the code is checked, so it is overwritten even
		// when the login fails.
		owner.uid = respContent.getAsString("uid");
		if ("0".equals(code)) {
			PreferenceStore.getInstance().setUserId(owner.uid);
			PreferenceStore.getInstance().setUsername(owner.account);
			LoginStatusSender.sendLoginStatus(owner.context, true);
			owner.handler.sendEmptyMessage(100);
		} else if ("-4".equals(code)) {
			owner.loadingDialog.dismiss();
			Toast.makeText(owner.context, "\u5b66\u5458\u4ee3\u7801\u8ba4\u8bc1\u9519\u8bef", Toast.LENGTH_SHORT).show();
		} else if ("-1".equals(code)) {
			owner.loadingDialog.dismiss();
			Toast.makeText(owner.context, "\u5b66\u5458\u4ee3\u7801\u8ba4\u8bc1\u9519\u8bef", Toast.LENGTH_SHORT).show();
		} else if ("-5".equals(code)) {
			owner.loadingDialog.dismiss();
			Toast.makeText(owner.context, "\u5b66\u5458\u4ee3\u7801\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
		} else if ("-12".equals(code)) {
			owner.loadingDialog.dismiss();
			Toast.makeText(owner.context, "\u6b64\u5e10\u53f7\u5728\u8fc7\u591a\u8bbe\u5907\u767b\u5f55", Toast.LENGTH_SHORT).show();
		}
	}

}
