/*
 * Checks the feedback form on click and submits it only when the network is available, the content
 * is not blank, and the contact is not blank and passes the mobile, email or QQ check. Each failed
 * check shows its own message and stops there.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.view.View;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.widget.ToastUtil;

class FeedbackSubmitListener implements View.OnClickListener {

	final FeedbackActivity activity;

	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			String content = activity.contentEdit.getText().toString();
			String contact = activity.contactEdit.getText().toString();

			if (StringUtils.isNotEmpty(content.trim())) {
				if (StringUtils.isNotEmpty(contact.trim())) {
					// These format checks receive the untrimmed contact text, while the emptiness
					// check above used the trimmed text.
					if (StringUtils.isMobileNumber(contact) || StringUtils.isEmail(contact) || activity.isQQNumber(contact)) {
						activity.submitFeedback(content, contact);
					} else {
						ToastUtil.showTip(activity.context, "请输入正确的联系方式");
					}
				} else {
					ToastUtil.showTip(activity.context, "请告诉我您的联系方式（手机、QQ、邮箱）");
				}
			} else {
				// Uses showToast here, while every other branch uses showTip.
				ToastUtil.showToast(activity.context, "请告诉我您要反馈的内容");
			}
		} else {
			ToastUtil.showTip(activity.context, "请检查您的网络连接");
		}
	}
}
