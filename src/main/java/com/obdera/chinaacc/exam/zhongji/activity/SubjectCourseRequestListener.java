/*
 * Chains two requests for the subject screen. When the first reply arrives, a non-empty reply is
 * parsed for question types. Then a POST for course info is queued, with
 * SubjectCourseResponseListener handling its reply and no error listener. The time from the
 * constructor is used for both the signed key and the time parameter.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.PostStringRequest;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.util.Map;

/**
 * 科目选项界面发起网络请求得到缓存后的监听器
 * 
 */
class SubjectCourseRequestListener implements Response.Listener<String> {

	/**
	 * SubjectActivity
	 */
	final SubjectActivity activity;

	/**
	 * 请求时间,用于生成pkey
	 */
    private final String time;

	/**
	 * 构造函数
	 * @param activity SubjectActivityy
	 * @param time 请求时间
	 */
	SubjectCourseRequestListener(SubjectActivity activity,String time) {
		super();
		this.activity = activity;
		// The same time value feeds both pkey and time, so the two always match.
		this.time = time;
	}

	@Override
	public void onResponse(String response) {

        // A null or empty reply skips parsing, but the course request is still sent.
        if (response != null && !"".equals(response)) {
            ExamJsonStore.getInstance(this.activity.context)
                    .parseQuestionTypes(response);
        }
        // 获取当前网络请求队列
        RequestQueue queue = BaseApplication.getInstance().getRequestQueue();

        // The URL is the memberapi property from ConfigManager followed by the path.
        PostStringRequest stringRequest = new PostStringRequest(
				ConfigManager.getInstance().getProperties()
                        .getProperty("memberapi")
                        + "/mobile/qzbank/getSiteCourseInfo.shtm",
                new SubjectCourseResponseListener(
						this), null);
        // Parameters are put into the map returned by getParams().
        try {
            Map<String, String> parameters = stringRequest
                    .getParams();
            // pkey comes from SignUtil.signWithUserId on this.time.
            parameters.put("pkey", SignUtil.signWithUserId(this.time));
            parameters.put("time", this.time);
            parameters.put("uid", this.activity.uid);
            parameters.put("majorid", ConfigManager.getInstance()
                    .getProperties().getProperty("majorid"));
        } catch (AuthFailureError e) {
            // If getParams() throws, the request is still queued, without these parameters.
            e.printStackTrace();
        }
        // 将请求加入队列中
        queue.add(stringRequest);
    }
}
