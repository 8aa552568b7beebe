package com.obdera.chinaacc.exam.zhongji.report;

import com.android.volley.s;
import com.android.volley.x;
import com.obdera.chinaacc.exam.zhongji.R;

class ReportErrorListener implements s.b {
    final ReportActivity activity;

    ReportErrorListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(x error) {
        activity.dismissLoading();
        activity.showToast(R.string.net_not_available);
    }
}
