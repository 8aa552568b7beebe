/*
 * ProgressDialog that can be made only through create, because the constructor is private; callers
 * must handle a null result.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class LoadingDialog extends ProgressDialog {

	private LoadingDialog(Context context) {
		super(context);
	}

	/**
	 * 界面已关闭或context不是Activity时返回null
	 */
	public static LoadingDialog create(Context context) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		return new LoadingDialog(context);
	}
}
