/*
 * Dialog for the exam screens that can be closed only through the caller's listener.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 考试界面的对话框：无标题，内容为给定布局，给定按钮的点击交给同一个监听器
 */
public class ExamDialog extends Dialog {

	public ExamDialog(Context context, int layoutId, View.OnClickListener listener, int... buttonIds) {
		super(context);
		// Must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		// 只能用对话框里的按钮关闭
		setCancelable(false);
		// With no ids given, no button gets the listener.
		for (int id : buttonIds) {
			findViewById(id).setOnClickListener(listener);
		}
	}
}
