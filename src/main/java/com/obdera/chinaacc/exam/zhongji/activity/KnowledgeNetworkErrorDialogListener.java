/*
 * Shows a long toast about a failed network request and closes KnowledgeActivity's loading dialog
 * if it is on screen.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

/**
 * 知识点请求失败后提示并关闭对话框的监听器
 * 
 */
class KnowledgeNetworkErrorDialogListener implements Response.ErrorListener {

	/**
	 * KnowledgeActivity
	 */
	final KnowledgeActivity activity;

	/**
	 * 构造函数
	 * @param activity KnowledgeActivity
	 */
	KnowledgeNetworkErrorDialogListener(KnowledgeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.showLongToast(this.activity.context, "网络连接异常，获取数据失败....");
		// The dialog is dismissed only when it exists and is showing. The field is then set to
		// null, so any later code that dismisses it has to check for null first.
		if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
			this.activity.loadingDialog = null;
		}
	}
}
