/*
 * Creates a new SharePopupWindow on every tap, stores it in the activity's sharePopup field, and
 * shows it at the bottom of the tapped view's window.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.view.Gravity;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.widget.SharePopupWindow;

/**
 * 分享：从底部弹出分享窗口
 */
class ShareButtonListener implements View.OnClickListener {

	final SettingMainActivity activity;

	ShareButtonListener(SettingMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sharePopup = new SharePopupWindow(activity);
		activity.sharePopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
	}
}
