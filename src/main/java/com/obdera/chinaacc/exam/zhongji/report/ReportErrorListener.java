/*
 * Volley failure handler for the trend request. It hides the dialog and shows the
 * network-unavailable toast, and leaves the feedback flag set so the next visit tries the network
 * again.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.zhongji.R;

class ReportErrorListener implements Response.ErrorListener {
    final ReportActivity activity;

    ReportErrorListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissLoading();
        activity.showToast(R.string.net_not_available);
    }
}
