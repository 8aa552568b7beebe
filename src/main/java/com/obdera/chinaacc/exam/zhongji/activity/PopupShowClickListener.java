/*
 * On each click, creates a new NotePopupWindow for the note given at construction and stores it in
 * activity.popupWindow, which ExitClickListener later dismisses. The window is shown at the bottom
 * centre of the rl_exam_main view.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Note;
import com.obdera.chinaacc.exam.zhongji.widget.NotePopupWindow;

final class PopupShowClickListener implements View.OnClickListener {
	private final DoErrorQuestionActivity activity;
	private final Note note;

	PopupShowClickListener(DoErrorQuestionActivity activity, Note note) {
		this.activity = activity;
		this.note = note;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow = new NotePopupWindow(activity.context, activity.questionPopupListener, note);
		activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.rl_exam_main),
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
	}
}
