/*
 * Lists site courses through one shared static adapter whose context, list and highlight flag are
 * all replaced by each getInstance call. getView inflates a new row on every call and picks one of
 * two row layouts from the flag. With highlighting on, the row uses the menu layout with white
 * text, and the row whose course id matches PreferenceStore's current site course id gets the
 * selected background. With it off, a plain subject row is built. In both cases the name goes into
 * a FocusedTextView added in code.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.widget.FocusedTextView;

import java.util.ArrayList;

public class SubjectListAdapter extends BaseAdapter {
	private static Context context;
	/**
	 * Static, so it applies to every row drawn after the last getInstance call, whichever screen
	 * made that call.
	 */
	private static boolean highlightSelected;
	private static SubjectListAdapter instance = new SubjectListAdapter();
	private static ArrayList<SiteCourse> subjects;

	private SubjectListAdapter() {
	}

	public static SubjectListAdapter getInstance(Context context, ArrayList<SiteCourse> subjects,
			boolean highlightSelected) {
		SubjectListAdapter.context = context;
		SubjectListAdapter.highlightSelected = highlightSelected;
		SubjectListAdapter.subjects = subjects;
		return instance;
	}

	@Override
	public int getCount() {
		// Null or empty subjects give zero rows, which keeps getView from being called on a null
		// list.
		return subjects != null && subjects.size() > 0 ? subjects.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SiteCourse item = subjects.get(position);
		View view;
		LinearLayout linearLayout;

		// The flag chooses between two different layouts, and only the highlighted branch marks
		// the current course.
		if (highlightSelected) {
			view = View.inflate(context, R.layout.list_menu_subjectlist_item, null);
			linearLayout = (LinearLayout) view.findViewById(R.id.ll_tv_subject);

			FocusedTextView textView = new FocusedTextView(context);
			// Marquee truncation in a TextView scrolls only while the view is selected or focused.
			// Otherwise the single-line name just stays cut off.
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textView.setSingleLine(true);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(15.0F);
			linearLayout.addView(textView);
			View
					subjectView = view.findViewById(R.id.subject_ly);
			textView.setText(item.getSiteCourseName());

			// getCourseId must not be null here. No else branch is needed because each row is
			// freshly inflated with the layout's default background and is never reused.
			if (item.getCourseId().equals(PreferenceStore.getInstance().getSiteCourseId())) {
				subjectView.setBackgroundResource(R.drawable.pop_selectedbg);
			}
		} else {
			view = View.inflate(context, R.layout.list_subject_item, null);
			linearLayout = (LinearLayout) view.findViewById(R.id.ll_tv_subject);

			FocusedTextView textView = new FocusedTextView(context);
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textView.setSingleLine(true);
			textView.setTextSize(15.0F);
			linearLayout.addView(textView);

			textView.setText(item.getSiteCourseName());
		}

		return view;
	}

}
