/*
 * Fills the wrong knowledge point list from the reply. A blank reply keeps the points loaded
 * before, and a null or empty list shows a no-data toast but still sets the adapter. The progress
 * dialog is closed only if it exists and is showing, so a late reply does not touch a missing
 * dialog.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.adapter.WrongKnowledgeAdapter;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

class HistoryWrongPointsListener implements Response.Listener<String> {
    final HistoryActivity activity;

    HistoryWrongPointsListener(HistoryActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String result) {
        if (result == null || "".equals(result)) {
        }else {
            activity.wrongPoints = ExamJsonStore.getInstance(activity.context).parseErrorPoints(result);
        }
        if (activity.wrongPoints == null || activity.wrongPoints.size() == 0) {
            Toast.makeText(activity.toastContext, "暂无数据", Toast.LENGTH_LONG).show();
        }
        activity.wrongListView.setAdapter(WrongKnowledgeAdapter.getInstance(activity.context, activity.wrongPoints));
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
