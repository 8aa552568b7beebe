/*
 * Ties every subclass to the shared ActivityManager: each activity is added right after
 * super.onCreate and removed in onDestroy after release and before super.onDestroy. None of the
 * setup hooks is called here.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面基类：子类在onCreate中按需调用各模板方法，onDestroy时调用release释放资源
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().getActivityManager().addActivity(this);
	}

	/** 设置布局 */
	protected abstract void initLayout();

	/** 查找控件 */
	protected abstract void findViews();

	/** 初始化数据 */
	protected abstract void initValues();

	/** 刷新控件 */
	protected abstract void updateViews();

	/** 设置监听 */
	protected abstract void setListeners();

	/** 释放资源 */
	protected abstract void release();

	@Override
	protected void onDestroy() {
		// release runs while the activity is still registered and before the platform's own
		// teardown.
		release();
		BaseApplication.getInstance().getActivityManager().removeActivity(this);
		super.onDestroy();
	}
}
