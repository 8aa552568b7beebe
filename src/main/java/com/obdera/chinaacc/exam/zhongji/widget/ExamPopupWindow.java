/*
 * Builds a full-width popup from popup_point filled with one Point's name, level and description.
 * The caller shows it and handles dismissal through the listener on iv_exit.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;

/**
 * 考点弹出窗口：考点名称、重要程度和说明，iv_exit的点击交给监听器
 */
public class ExamPopupWindow extends PopupWindow {

	public ExamPopupWindow(Context context, View.OnClickListener onClickListener, Point point) {
		super(context);
		// The views are filled before setContentView. For example, level 3 reads 重要程度：3星.
		View view = View.inflate(context, R.layout.popup_point, null);
		((TextView) view.findViewById(R.id.tv_point_name)).setText(point.getPointName());
		((TextView) view.findViewById(R.id.tv_point_level)).setText("重要程度：" + point.getPointlevel() + "星");
		((TextView) view.findViewById(R.id.tv_point_describe)).setText(point.getPointDescribe());
		view.findViewById(R.id.iv_exit).setOnClickListener(onClickListener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.AnimBottom);
		// The drawable gives the popup a translucent backing: black at alpha 0x44, about 27%
		// opacity.
		setBackgroundDrawable(new ColorDrawable(0x44000000));
	}
}
