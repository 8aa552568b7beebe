/*
 * Volley success handler for the trend request. It hides the dialog, clears the PreferenceStore
 * feedback flag so later loadData calls read the local database, and draws both the trend series
 * and the cycle series on the chart page.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.entity.ReportData;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

class ReportSuccessListener implements Response.Listener<ReportData> {
    final ReportActivity activity;

    ReportSuccessListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ReportData response) {
        activity.dismissLoading();
        PreferenceStore.getInstance().setFeedbackEnabled(false);
        activity.trendChartPage.showTrends(response.getTrendList(),response.getCycleList());
    }
}
