/*
 * Builds a full-screen popup from popup_startexam that shows the caller's question-count and
 * exam-time strings. Clicks on its start button go to the caller's listener. Nothing here
 * dismisses the popup, so closing it is left to that listener or to other caller code.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;

public class StartExamPopup extends PopupWindow {

	private View view;
	private Button startButton;
	private TextView questionSumText;
	private TextView examTimeText;

	/**
	 * Both strings are shown exactly as given, so the caller supplies any units or formatting.
	 */
	public StartExamPopup(Context context, View.OnClickListener onClickListener,
			String questionSum, String examTime) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popup_startexam, null);
		startButton = (Button) view.findViewById(R.id.bt_start);
		questionSumText = (TextView) view.findViewById(R.id.tv_question_sum);
		examTimeText = (TextView) view.findViewById(R.id.tv_exam_time);
		questionSumText.setText(questionSum);
		examTimeText.setText(examTime);
		startButton.setOnClickListener(onClickListener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x44000000);
		setBackgroundDrawable(dw);
	}

}
