/*
 * Opens UserRegisterAgreementActivity from RegisterActivity when the span's text is tapped.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 协议的单击事件
 * 
 */
class RegisterAgreementSpan extends ClickableSpan {

	/**
	 * RegisterActivity
	 */
	final RegisterActivity activity;

	/**
	 * 构造函数
	 * @param activity RegisterActivity
	 */
	RegisterAgreementSpan(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The activity itself is the Context, so no new-task flag is needed.
		Intent intent = new Intent(this.activity,
				UserRegisterAgreementActivity.class);
		this.activity.startActivity(intent);
	}
}
