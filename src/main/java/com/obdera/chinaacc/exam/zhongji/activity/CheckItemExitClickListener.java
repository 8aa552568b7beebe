/*
 * Dismisses CheckItemActivity's popupWindow on an iv_exit click, ignoring other ids; it relies on
 * an open listener having created the window.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;

class CheckItemExitClickListener implements View.OnClickListener {
	final CheckItemActivity activity;
	CheckItemExitClickListener(CheckItemActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_exit:
				activity.popupWindow.dismiss();
				break;
			default:
				break;
		}
	}

}
