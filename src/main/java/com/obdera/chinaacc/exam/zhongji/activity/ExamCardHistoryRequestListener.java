/*
 * Handles the reply to an exam card submission and, when it carries a nonzero paper score id, asks
 * the member API for the user's question history of that attempt. The score id read from the reply
 * is stored on the activity, where ExamCardSubmitListener later uses it to load the attempt's
 * score. That listener is handed this object, which is how it reaches the activity. The request is
 * signed with the time value given to the constructor.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ExamCardHistoryRequestListener implements Response.Listener<String> {
    final ExamCardActivity activity;
    /**
     * Sent unchanged as the "sitecourseid" parameter.
     */
    private final String siteCourseId;
    /**
     * Sent raw as "time" and also used as the input to the "pkey" signature, so both parameters
     * come from one value.
     */
    private final String time;

    ExamCardHistoryRequestListener(final ExamCardActivity activity, final String siteCourseId, final String time) {
        this.activity = activity;
        this.siteCourseId = siteCourseId;
        this.time = time;
    }

    public void onResponse(String result) {
        // A blank reply ends the chain; bad JSON closes the loading dialog and shows a failure toast.
        if (result != null && !"".equals(result)) {
            try {
                final JSONObject reply = new JSONObject(result);
                // get throws JSONException when the key is missing, which lands in the catch
                // below; toString turns a numeric id such as 1234 into "1234".
                activity.paperScoreId = reply.get("paperScoreID").toString();
                // A score id of "0" sends no history request.
                if (!"0".equals(activity.paperScoreId)) {
                    final RequestQueue queue = BaseApplication.getInstance().getRequestQueue();
                    // The history reply goes to ExamCardSubmitListener, which finishes the
                    // submission.
                    final PostStringRequest request = new PostStringRequest(ConfigManager.getInstance().getConfig().getProperty("memberapi") + "/mobile/qzbank/getUserQuestionHistoryInfo.shtm", new ExamCardSubmitListener(this), null);
                    try {
                        Map<String, String> params = request.getParams();
                        params.put("uid", activity.userId);
                        params.put("sitecourseid", this.siteCourseId);
                        params.put("flag", activity.getIntent().getStringExtra("flagCenter"));
                        params.put("time", this.time);
                        // Signs the same time string that was put under "time" just above.
                        params.put("pkey", SignUtil.signWithUserId(this.time));
                        params.put("majorid", ConfigManager.getInstance().getConfig().getProperty("majorid"));
                        // getStringExtra returns null when the intent has no such extra, so a
                        // missing paperviewid is sent as null.
                        params.put("paperviewid", activity.getIntent().getStringExtra("paperviewid"));
                        params.put("paperscoreid", activity.paperScoreId);
                    } catch (AuthFailureError e) {
                        e.printStackTrace();
                    }
                    // Queued on the application's shared request queue.
                    queue.add(request);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.loadingDialog.dismiss();
                Toast.makeText(activity.context, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
