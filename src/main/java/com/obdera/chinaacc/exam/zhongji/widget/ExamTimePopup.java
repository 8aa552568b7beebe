/*
 * Builds a full-width popup saying that the current question's suggested time is exceeded.
 * limitTime is inserted as given, and bt_time_ok gets the caller's listener.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 本题用时超过建议时间的提示，bt_time_ok的点击交给监听器
 */
public class ExamTimePopup extends PopupWindow {

	public ExamTimePopup(Context context, View.OnClickListener onClickListener, String limitTime) {
		super(context);
		View view = View.inflate(context, R.layout.popup_exam_time, null);
		((TextView) view.findViewById(R.id.tv_time_tip)).setText("本题建议用时" + limitTime + "，你已超时，抓紧答题吧");
		view.findViewById(R.id.bt_time_ok).setOnClickListener(onClickListener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// No animation style is set here, unlike the other exam popups, so the default window
		// animation applies.
		setBackgroundDrawable(new ColorDrawable(0x44000000));
	}
}
