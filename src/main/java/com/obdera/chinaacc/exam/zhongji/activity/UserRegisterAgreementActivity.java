/*
 * Shows the registration agreement page in a WebView that prefers cached content. A
 * "RegisterAgreement" flag in shared preferences, true by default, marks the agreement as pending.
 * If it is pending and there is no network, a toast asks for one and the flag stays set. In every
 * other case the flag is written as false. The page is loaded either way.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.config.AppPreference;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 注册协议界面
 */
public class UserRegisterAgreementActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_agreement);
		initViews();
		bindListeners();
		loadAgreement();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		backButton = (ImageButton) findViewById(R.id.ib_back);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void loadAgreement() {
		if (isAgreementPending() && !NetworkUtil.isNetworkAvailable(activityContext)) {
			ToastUtil.showToast(activityContext, "请连接网络");
		} else {
			// getInstance's return value is discarded; only the static sharedPreferences field is
			// used afterwards.
			AppPreference.getInstance();
			AppPreference.sharedPreferences.edit()
					.putBoolean("RegisterAgreement", false).commit();
		}
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy, even a stale one, so offline the page still
		// appears once it has been loaded before.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.loadUrl("http://www.agreement-site.example/xieyi/tk_ydb.shtml");
	}

	private boolean isAgreementPending() {
		AppPreference.getInstance();
		return AppPreference.sharedPreferences.getBoolean("RegisterAgreement", true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		}
	}
}
