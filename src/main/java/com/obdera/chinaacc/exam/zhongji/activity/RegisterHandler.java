/*
 * Turns the result codes of a registration into UI actions on RegisterActivity. Code 100 is
 * success and uses the same "guideIn" check as login: SubjectActivity after the guide, otherwise
 * MainActivity. Codes 200, 300, 400 and 500 each show an error toast.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			if (this.activity.getIntent().getStringExtra("flag") != null
					&& this.activity.getIntent().getStringExtra("flag")
							.equals("guideIn")) {
				// The guide preference is stored as "1" before leaving the guide flow.
				PreferenceStore.getInstance().setGuide("1");
				// 引导界面登录或是注册成功完成后执行
				this.activity.setResult(2000);
				this.activity.finish();
				Intent intent = new Intent(this.activity.context, SubjectActivity.class);
				this.activity.startActivity(intent);
			} else {
				Toast.makeText(this.activity.context, "注册并登录成功",
						Toast.LENGTH_LONG).show();
				this.activity.finish();
				Intent intent = new Intent(this.activity.context, MainActivity.class);
				this.activity.startActivity(intent);
			}

			break;

		case 200:
			Toast.makeText(this.activity.context, "用户名已存在", Toast.LENGTH_SHORT).show();
			break;
		case 400:
			Toast.makeText(this.activity.context, "学员代码认证错误，请重试",
					Toast.LENGTH_LONG).show();
			break;
		case 500:
			Toast.makeText(this.activity.context, "手机格式不正确",
					Toast.LENGTH_LONG).show();
			break;
		case 300:
			// activity.code is appended to the message, so it should be set before message 300 is
			// sent.
			Toast.makeText(this.activity.context, "注册失败 code：" + this.activity.code,
					Toast.LENGTH_LONG).show();
			break;
		// Any other code is ignored.
		default:
			break;
		}
	}
}
