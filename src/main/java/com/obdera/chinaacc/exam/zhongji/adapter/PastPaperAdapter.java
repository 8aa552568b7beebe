/*
 * Lists past papers, each row showing the paper's name. Papers with a matching saved record also
 * get a circular score indicator. One shared instance serves all callers, and every getInstance
 * call swaps in new static context and item values. Each getView queries CourseDatabase for that
 * paper's record under the current course and user, then inflates a new row.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.ExamRecord;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.widget.FocusedTextView;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingCircleView;

import java.util.ArrayList;

public class PastPaperAdapter extends BaseAdapter {
    private static Context context;
    private static ArrayList<Paper> items;
    private static PastPaperAdapter instance = new PastPaperAdapter();
    private FocusedTextView titleView;

    private PastPaperAdapter() {
    }

    public static PastPaperAdapter getInstance(Context context,
            ArrayList<Paper> items) {
        PastPaperAdapter.context = context;
        PastPaperAdapter.items = items;
        return instance;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Paper item = items.get(position);
        // The lookup runs once per bound row, on the thread drawing the list.
        ExamRecord record = new CourseDatabase(context).getNotFinishPaper(
                PreferenceStore.getInstance().getSiteCourseId(),
                PreferenceStore.getInstance().getUserId(), item.getPaperViewID());

        // convertView is replaced by a newly inflated row each time, so the indicator and title
        // added below never pile up on a reused row.
        convertView = View.inflate(context, R.layout.list_past_year_item, null);
        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.ll_tv_past_paper);
        LinearLayout loadingLayout = (LinearLayout) convertView
                .findViewById(R.id.ll_loading_cirle_view);
        LoadingCircleView loadingView = new LoadingCircleView(context);
        loadingLayout.addView(loadingView);
        // Only a record whose count is -1 shows its score. The score string is parsed as a float
        // and truncated, so "87.6" shows "87%" with progress 87. Any other record, or none, hides
        // the indicator.
        if (record != null && record.getCount() == -1) {
                loadingView.setText((int) Float.parseFloat(record.getScore()) + "%");
                loadingView.setProgress((int) Float.parseFloat(record.getScore()));
        } else {
            loadingView.setVisibility(View.GONE);
        }
        // The titleView field is overwritten per row and ends up holding the last row's title
        // view.
        titleView = new FocusedTextView(context);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        titleView.setTextSize(17);
        titleView.setMaxEms(11);
        layout.addView(titleView);
        titleView.setText(item.getPaperViewName().trim());

        return convertView;
    }
}
