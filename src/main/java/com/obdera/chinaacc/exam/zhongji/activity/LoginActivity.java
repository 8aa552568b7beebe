/*
 * Reads a username and password and, once neither is empty, passes them with the handler and the
 * current uid and course id to LoginHelper, whose outcome comes back through LoginHandler. The
 * register link opens RegisterActivity for a result, and a result code of 2000 from it is passed
 * on to this screen's caller before login closes.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.request.LoginHelper;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	EditText usernameField;
	EditText passwordField;
	private LoginHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		handler = new LoginHandler(this);
		usernameField = (EditText) findViewById(R.id.et_username);
		passwordField = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_login:
			login();
			break;
		case R.id.tv_register:
			// 从引导进入时注册也带上引导标记
			Intent intent = new Intent(context, RegisterActivity.class);
			intent.putExtra("flag", getIntent().getStringExtra("flag"));
			startActivityForResult(intent, 1);
			break;
		case R.id.ib_back:
			finish();
			break;
		}
	}

	private void login() {
		// The username is trimmed but the password is taken exactly as typed, so leading or
		// trailing spaces in a password are kept and sent.
		String username = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString();
		if (StringUtils.isEmpty(username)) {
			ToastUtil.showToast(context, "请输入用户名");
		} else if (StringUtils.isEmpty(password)) {
			ToastUtil.showToast(context, "请输入密码");
		} else {
			// The arguments go in the order username, password, uid, courseId, with nulls in the
			// second and sixth places.
			new LoginHelper(context, handler, null, username, password, null, uid, courseId).login();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 注册已完成引导
		if (resultCode == 2000) {
			// Only the result code is checked, not the request code, so a 2000 from any started
			// screen closes login and reports 2000 to whatever opened it.
			setResult(2000);
			finish();
		}
	}
}
