/*
 * Turns the result codes of a login attempt into UI actions on LoginActivity. Code 100 is success;
 * 200, 300 and 400 show an error toast, and 200 and 400 also clear input fields. On success the
 * activity closes and opens either SubjectActivity, when started with flag "guideIn", or
 * MainActivity.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// The success branch returns at once; both sub-branches finish this activity and start the
		// next one.
		case 100:
			// 获取intent返回的值
			if (activity.getIntent().getStringExtra("flag") != null
					&& activity.getIntent().getStringExtra("flag")
							.equals("guideIn")) {
				PreferenceStore.getInstance().setGuide("1");
				// 引导界面登录或是注册成功完成后执行
				activity.setResult(2000);
				activity.finish();
				Intent intent = new Intent(activity.context, SubjectActivity.class);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity.getApplicationContext(),
						"登录成功", Toast.LENGTH_LONG).show();
				this.activity.finish();

				Intent intent = new Intent(this.activity.context, MainActivity.class);
				this.activity.startActivity(intent);
				return;
			}
			return;
		case 200:
			Toast.makeText(this.activity.getApplicationContext(), "帐号或密码错误，请重新输入",
					Toast.LENGTH_LONG).show();
			// Only the password is cleared, so the username stays for the retry.
			this.activity.passwordField.setText("");
			break;
		case 300:
			Toast.makeText(this.activity.getApplicationContext(), "网络不稳定，请稍后再试", Toast.LENGTH_LONG)
					.show();

			break;
		case 400:
			Toast.makeText(this.activity.getApplicationContext(), "用户名不存在，请重新输入",
					Toast.LENGTH_LONG).show();
			// An unknown user clears both fields.
			this.activity.usernameField.setText("");
			this.activity.passwordField.setText("");
			break;
		// Any other code is ignored.
		default:
			break;

		}
	}
}
