/*
 * Reports a failed knowledge request to the user with a long toast and closes KnowledgeActivity's
 * loading dialog when one is showing.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

/**
 * 知识点网络请求失败的监听器
 * 
 */
class KnowledgeNetworkErrorListener implements Response.ErrorListener {

	/**
	 * KnowledgeActivity
	 */
	final KnowledgeActivity activity;

	/**
	 * 构造函数
	 * @param activity KnowledgeActivity
	 */
	KnowledgeNetworkErrorListener(KnowledgeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.showLongToast(this.activity.context, "网络连接异常，获取数据失败....");
		// Because the field is nulled after dismiss, a second error finds no dialog and only shows
		// the toast.
		if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
			this.activity.loadingDialog = null;
		}
	}
}
