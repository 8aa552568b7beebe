package com.obdera.chinaacc.exam.zhongji.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.adapter.WrongHistoryAdapter;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

/**
 * Fills the favorite point list the same way as the wrong point list. It also clears the
 * update-favorite flag after every reply, including a blank one.
 */
class HistoryFavoritePointsListener implements Response.Listener<String> {
    final HistoryActivity activity;

    HistoryFavoritePointsListener(HistoryActivity activity) {
        this.activity = activity;
    }

    public void onResponse(String result) {
        if (result == null || "".equals(result)) {
        }else  {
            activity.favoritePoints = ExamJsonStore.getInstance(activity.context).parseErrorPoints(result);
        }
        if (activity.favoritePoints == null || activity.favoritePoints.size() == 0) {
            Toast.makeText(activity.toastContext, "暂无数据", Toast.LENGTH_LONG).show();
        }
        activity.favoriteListView.setAdapter(WrongHistoryAdapter.getInstance(activity.context, activity.favoritePoints));
        PreferenceStore.getInstance().setUpdateFavorite(false);
        // The dialog may be missing or already closed, hence both checks.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
