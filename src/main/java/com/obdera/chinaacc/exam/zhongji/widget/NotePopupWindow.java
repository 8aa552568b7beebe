/*
 * Inflates popup_note, fills its two text views from the Note and sizes the window to the full
 * width and its content's height. The analysis goes through Html.fromHtml, so markup in it is
 * rendered, while the answer is shown as plain text.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Note;

/**
 * 笔记弹出窗口：正确答案和解析，iv_exit的点击交给监听器
 */
public class NotePopupWindow extends PopupWindow {

	public NotePopupWindow(Context context, View.OnClickListener onClickListener, Note note) {
		super(context);
		View view = View.inflate(context, R.layout.popup_note, null);
		((TextView) view.findViewById(R.id.tv_note_answer)).setText("正确答案：" + note.getAnswer());
		((TextView) view.findViewById(R.id.tv_note_analysis)).setText(Html.fromHtml("解析：" + note.getAnalysis()));
		view.findViewById(R.id.iv_exit).setOnClickListener(onClickListener);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.AnimBottom);
		// Translucent black fills the area behind the content.
		setBackgroundDrawable(new ColorDrawable(0x44000000));
	}
}
