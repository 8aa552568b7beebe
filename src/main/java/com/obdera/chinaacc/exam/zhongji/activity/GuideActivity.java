/*
 * Guide screen with login and register buttons. Either button opens its screen for a result with
 * the "guideIn" flag, and the guide closes itself once that screen returns result code 2000.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 引导界面：首次使用时登录或注册，完成后进入科目选择
 */
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.bt_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any view other than the login button opens RegisterActivity.
		Class<?> target = v.getId() == R.id.bt_login ? LoginActivity.class : RegisterActivity.class;
		// 登录或注册成功后由其Handler标记引导完成，返回2000并打开科目选择
		Intent intent = new Intent(context, target);
		intent.putExtra("flag", "guideIn");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code keeps the guide open, so the user can choose again.
		if (resultCode == 2000) {
			finish();
		}
	}
}
