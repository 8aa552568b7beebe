package com.obdera.chinaacc.exam.zhongji.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {

	private final TextView messageView;

	private LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(padding, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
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

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
