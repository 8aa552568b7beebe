package com.obdera.chinaacc.exam.zhongji.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

/**
 * 知识点请求成功后的监听器
 * 
 */
class KnowledgeCacheResponseListener implements Response.Listener<String> {

	/**
	 * KnowledgeActivity
	 */
	final KnowledgeActivity activity;

	/**
	 * 构造函数
	 * @param activity KnowledgeActivity
	 */
	KnowledgeCacheResponseListener(KnowledgeActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 知识点请求成功后的回调,按返回的code处理数据并记录更新时间
	 */
	@Override
	public void onResponse(String response) {
		// The dialog is closed before parsing, so it goes away even when the reply is not valid
		// JSON.
		this.activity.loadingDialog.dismiss();
		String updateTime = "";
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Code "1" clears this course's stored chapters and points before loading the reply, "2"
			// loads the reply over what is stored, and "3" loads with an empty string. Any other code
			// loads nothing.
			if (jsonObject.optString("code").equals("1")) {
				this.activity.clearPoints(this.activity.siteCourse.getSiteCourseId());
				this.activity.loadPoints(response);
			} else if (jsonObject.optString("code").equals("2")) {
				this.activity.loadPoints(response);
			} else if (jsonObject.optString("code").equals("3")) {
				this.activity.loadPoints("");
			}
			if (jsonObject.optString("updateTime") != null) {
				updateTime = jsonObject.optString("updateTime");
			}

			PreferenceStore.getInstance().setPointUpdateTimeChapter(this.activity.siteCourse.getSiteCourseId(),
					updateTime);
		} catch (JSONException e) {
			e.printStackTrace();
			// The update time is recorded even when parsing fails, so an unreadable reply still
			// replaces the old time.
			PreferenceStore.getInstance().setPointUpdateTimeChapter(this.activity.siteCourse.getSiteCourseId(),
					updateTime);
		}
	}
}
