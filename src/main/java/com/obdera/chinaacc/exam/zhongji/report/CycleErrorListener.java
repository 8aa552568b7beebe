/*
 * Volley failure handler for the cycle request. It clears loading so selecting page 1 again can
 * refetch, since reportList stays null. It then hides the dialog and shows the network-unavailable
 * toast.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.zhongji.R;

class CycleErrorListener implements Response.ErrorListener {
    final ReportActivity activity;

    CycleErrorListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loading=false;
        activity.dismissLoading();
        activity.showToast(R.string.net_not_available);
    }
}
