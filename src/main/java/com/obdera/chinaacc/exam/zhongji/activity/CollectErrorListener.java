/*
 * Volley error callback for a favorite request from the error-question screen; any failure only
 * shows a short failure toast.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CollectErrorListener implements Response.ErrorListener
{
	final CheckErrorQuestionActivity activity;

	CollectErrorListener(CheckErrorQuestionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		Toast.makeText(activity.context, "收藏失败", Toast.LENGTH_SHORT).show();
	}
}
