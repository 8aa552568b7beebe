/*
 * Single-line marquee text view. Reporting itself as focused makes long text scroll without real
 * focus, and a repeat limit of -1 repeats the scroll forever.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 单行跑马灯文字：始终视为有焦点，过长的文字自动滚动
 */
public class FocusedTextView extends TextView {

	public FocusedTextView(Context context) {
		super(context);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
