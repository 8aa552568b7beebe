/*
 * Builds a popup with the submit prompt that fills the window in both directions. Only
 * bt_submit_exam gets a listener, and nothing here dismisses it.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.chinaacc.exam.zhongji.R;

/**
 * 考试时间到的提示，只能交卷：bt_submit_exam的点击交给监听器
 */
public class ExamSubmitPopup extends PopupWindow {

	public ExamSubmitPopup(Context context, View.OnClickListener onClickListener) {
		super(context);
		View view = View.inflate(context, R.layout.popup_exam_submit, null);
		view.findViewById(R.id.bt_submit_exam).setOnClickListener(onClickListener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Unlike the other exam popups, its height is MATCH_PARENT, so it covers the whole exam
		// screen.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0x44000000));
	}
}
