/*
 * Registers an account by phone number and password through RegisterHelper, whose result comes
 * back on RegisterHandler. The agreement text gets a RegisterAgreementSpan over its title part so
 * that part can be tapped.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.request.RegisterHelper;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtil;

/**
 * 注册界面：以手机号注册，注册成功后自动登录
 */
public class RegisterActivity extends BaseActivity {

	/** 注册失败时提示的代码 */
	String code = "";
	private EditText accountField;
	private EditText passwordField;
	private RegisterHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		handler = new RegisterHandler(this);
		accountField = (EditText) findViewById(R.id.et_account);
		passwordField = (EditText) findViewById(R.id.et_password);
		TextView agreementText = (TextView) findViewById(R.id.tv_agreement);
		String agreement = getString(R.string.register_agreement);
		SpannableString text = new SpannableString(agreement);
		// The span runs from the first '《' to the end of the string; the agreement string must
		// contain that character, since indexOf returns -1 otherwise and setSpan rejects a
		// negative start.
		text.setSpan(new RegisterAgreementSpan(this), agreement.indexOf('《'), agreement.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(text);
		// Without a LinkMovementMethod a TextView does not pass taps on to clickable spans.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		findViewById(R.id.bt_register).setOnClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_register:
			register();
			break;
		case R.id.ib_back:
			finish();
			break;
		}
	}

	private void register() {
		// The account is trimmed, while the password is sent exactly as typed.
		String account = accountField.getText().toString().trim();
		String password = passwordField.getText().toString();
		if (StringUtils.isEmpty(account)) {
			ToastUtil.showToast(context, "请输入手机号");
		} else if (StringUtils.isEmpty(password)) {
			ToastUtil.showToast(context, "请输入密码");
		} else {
			// Arguments go in the order account, uid, password, courseId, after a null third
			// argument.
			new RegisterHelper(context, handler, null, account, uid, password, courseId).register();
		}
	}
}
