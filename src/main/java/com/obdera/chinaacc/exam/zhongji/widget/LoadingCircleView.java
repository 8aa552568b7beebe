/*
 * ProgressCycle fixed to a total of 100, so setProgress values read as percentages.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.content.Context;

import com.obdera.chinaacc.exam.zhongji.report.widget.ProgressCycle;

/**
 * 百分比圆环：0到100的进度
 */
public class LoadingCircleView extends ProgressCycle {

	public LoadingCircleView(Context context) {
		super(context);
		setTotal(100);
	}
}
