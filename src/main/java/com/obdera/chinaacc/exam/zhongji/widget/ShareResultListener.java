/*
 * Reports the result of a Renren or Sina share from SharePopupWindow. It shows a shareing toast on
 * start. On code 200 it shows a share_success toast and then dismisses the popup. Any other code
 * gives a share_error toast with the code in brackets, plus the no_author text when the code is
 * -101.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.util.Log;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
	final SharePopupWindow owner;

	ShareResultListener(SharePopupWindow popupWindow) {
		owner = popupWindow;
	}

	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		Log.i("SharePopupWindow", "platform:" + platform + ",ReturnCode:"
				+ stCode + ",entity" + entity);
		if (stCode == 200) {
			ToastUtil.showToast(owner.context,
					owner.resources.getString(R.string.share_success));
			// On failure the popup stays open, so the user can pick another platform.
			owner.dismiss();
		} else {

			String errorcode = "";
			if (stCode == -101)
				errorcode = owner.resources.getString(R.string.no_author);
			ToastUtil.showToast(owner.context, owner.resources
					.getString(R.string.share_error)
					+ "["
					+ stCode
					+ "] "
					+ errorcode);

		}
	}

	public void onStart() {

		ToastUtil.showToast(owner.context,
				owner.resources.getString(R.string.shareing));

	}
}
