/*
 * Volley success handler for the cycle request. It clears loading, stores the list in reportList,
 * binds each entry to its page and hides the dialog. A non-null reportList stops
 * PageChangeListener from refetching.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.entity.Countdown;

import java.util.List;

class CycleSuccessListener implements Response.Listener<List<Countdown>> {
    final ReportActivity activity;

    CycleSuccessListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(List<Countdown> response) {
        activity.loading=false;
        activity.reportList = response;
        activity.showCycleData(activity.reportList);
        activity.dismissLoading();
    }
}
