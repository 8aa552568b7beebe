/*
 * Shows a short toast saying the cancel of a favorite failed, using the
 * CheckErrorQuestionActivity's context; it changes no other state.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 取消收藏失败后的监听器
 * 
 */
class CancelFavoriteErrorListener implements Response.ErrorListener {

	/**
	 * CheckErrorQuestionActivity
	 */
	final CheckErrorQuestionActivity activity;

	/**
	 * 构造函数
	 * @param activity CheckErrorQuestionActivity
	 */
	CancelFavoriteErrorListener(CheckErrorQuestionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
		// The activity's context field must already be set when a failing request reports back,
		// since the toast is built from it.
		Toast.makeText(this.activity.context, "取消收藏失败", Toast.LENGTH_SHORT).show();
	}
}
