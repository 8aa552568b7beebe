/*
 * Base activity that, when created, keeps itself as both context and activityContext. It reads the
 * user id and the selected site course id from PreferenceStore into fields that subclasses use.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

/**
 * 界面基类：提供当前用户id、所选站点课程id和上下文
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	protected Context context;
	/** 需要Activity的场合（对话框、弹出窗口）使用 */
	protected Activity activityContext;
	/** 当前登录用户id，未登录时为空串 */
	protected String uid;
	/** 当前选择的站点课程id */
	protected String courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activityContext = this;
		// Both values are read once per creation, so a later change in PreferenceStore is not seen
		// until the activity is created again.
		uid = PreferenceStore.getInstance().getUserId();
		courseId = PreferenceStore.getInstance().getSiteCourseId();
	}

	/** 子类处理各自控件的点击 */
	@Override
	public void onClick(View v) {
	}
}
