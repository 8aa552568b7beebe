/*
 * Second click target that opens the same bottom-centred exam popup for its Point. A new
 * ExamPopupWindow is stored in activity.popupWindow so the exit listener can close it.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.widget.ExamPopupWindow;

class CheckErrorPopupOpenSecondListener implements View.OnClickListener {
	final CheckErrorQuestionActivity activity;
	private final Point entity;
	CheckErrorPopupOpenSecondListener(CheckErrorQuestionActivity activity, Point entity){
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// The activity's shared popupClickListener is passed in, which routes the popup's iv_exit
		// click back to dismissal.
		activity.popupWindow = new ExamPopupWindow(activity.context, activity.popupClickListener, entity);
		View parentView = activity.findViewById(R.id.rl_exam_main);
		activity.popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
