/*
 * onDestroy removes the pending runnable, so leaving the splash screen within the delay means
 * startNext never runs. The sign check, token upload and member-level update are each built with
 * the application context, not the activity.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.frame.analysis.MemberLevelUpdater;
import com.obdera.frame.analysis.SignChecker;
import com.obdera.frame.analysis.TokenUploader;

/**
 * 启动画面基类：依次调用initLayout、initViews、initData、initListeners，
 * 提交框架的启动数据后延时调用startNext进入下一界面
 */
public abstract class BaseSplashActivity extends Activity {

	/** 启动画面停留时间（毫秒） */
	protected static final long SPLASH_DELAY = 2000;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, the
	 * main thread, so startNext runs there.
	 */
	private final Handler handler = new Handler();

	private final Runnable nextRunnable = new StartNextRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().getActivityManager().addActivity(this);
		initLayout();
		initViews();
		initData();
		initListeners();
		new SignChecker(getApplicationContext()).checkSign();
		new TokenUploader(getApplicationContext()).uploadToken();
		new MemberLevelUpdater(getApplicationContext()).updateMemberLevel();
		// Example: with SPLASH_DELAY at 2000, startNext runs two seconds after onCreate unless
		// onDestroy came first.
		handler.postDelayed(nextRunnable, SPLASH_DELAY);
	}

	protected abstract void initLayout();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	/** 进入下一界面 */
	protected abstract void startNext();

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(nextRunnable);
		super.onDestroy();
	}
}
