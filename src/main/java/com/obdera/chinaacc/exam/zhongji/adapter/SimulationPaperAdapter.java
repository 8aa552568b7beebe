/*
 * Feeds a list of simulation papers through one shared adapter: each getInstance call replaces the
 * static context and list, so every caller gets the same object, which shows the list from the
 * most recent call. For each row, getView reads the current site course id and user id from
 * PreferenceStore and asks CourseDatabase for that paper's unfinished exam record. The row shows a
 * score circle when the record's count is -1 and hides it otherwise, then adds a single-line title
 * view built in code.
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

public class SimulationPaperAdapter extends BaseAdapter {
	/**
	 * Static, like the list, so each getInstance call changes them for every holder of the
	 * adapter.
	 */
	private static Context context;
	private static SimulationPaperAdapter instance = new SimulationPaperAdapter();
	private static ArrayList<Paper> items;
	/**
	 * Overwritten by each getView call, so it only ever refers to the title of the last row built.
	 */
	private FocusedTextView titleView;

	private SimulationPaperAdapter() {
		super();
	}

	/**
	 * Must be called before the adapter is attached, because getItem and getView read the static
	 * list directly.
	 */
	public static SimulationPaperAdapter getInstance(Context context, ArrayList<Paper> items) {
		SimulationPaperAdapter.context = context;
		SimulationPaperAdapter.items = items;
		return instance;
	}

	@Override
	public int getCount() {
		// A null or empty list both report zero rows, so the list view never calls getView on a
		// null list.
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
		// convertView is not reused: every call opens a new database helper, runs one query and
		// inflates a fresh row.
		final Paper item = items.get(position);
		CourseDatabase database = new CourseDatabase(context);
		ExamRecord examRecord = database.getNotFinishPaper(PreferenceStore.getInstance().getSiteCourseId(),
				PreferenceStore.getInstance().getUserId(), item.getPaperViewID());

		View view = View.inflate(context, R.layout.list_simulation_item, null);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_loading_cirle_view);
		LoadingCircleView circleView = new LoadingCircleView(context);
		ll.addView(circleView);
		// The score string is parsed as a float and truncated, so "87.6" shows "87%" with progress
		// 87. Any other record, or no record, hides the circle with GONE, so it takes no space.
		if (examRecord != null && examRecord.getCount() == -1) {
			circleView.setText((int) Float.parseFloat(examRecord.getScore()) + "%");
			circleView.setProgress((int) Float.parseFloat(examRecord.getScore()));
		} else {
			circleView.setVisibility(View.GONE);
		}

		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_tv_simulation_paper);

		titleView = new FocusedTextView(context);
		// The trimmed name is cut with an ellipsis at the end, on one line at most 11 ems wide.
		titleView.setText(item.getPaperViewName().trim());
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setTextSize(17.0F);
		titleView.setMaxEms(11);
		linearLayout.addView(titleView);

		return view;
	}
}
