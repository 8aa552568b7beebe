/*
 * Drives an expandable list where each group is a chapter from data.getChapters() and its children
 * are that chapter's knowledge points from data.getPointGroups(). The two lists are matched by
 * group position. Each child row shows its point name with a circular progress view. Tapping a
 * group row hands control to GroupClickListener, which expands or collapses it. The pencil button
 * goes to ChapterClickListener, which opens the chapter's exercises. The fields are
 * package-private so that both listeners can reach the context, data and list view.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.CourseTree;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingCircleView;

public class ChapterListAdapter extends BaseExpandableListAdapter {

	Context context;
	CourseTree data;
	ExpandableListView listView;

	public ChapterListAdapter(Context context, ExpandableListView listView, CourseTree course) {
		this.context = context;
		this.data = course;
		this.listView = listView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child comes from pointGroups at the same index as the chapter.
		return data.getPointGroups().get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.elv_chapter_item_child, null);
			viewHolder = new ViewHolder();
			viewHolder.childTitle = (TextView) convertView.findViewById(R.id.tv_wrong_knowledge);
			// Inflated views get their progress circle built in code and added to this container
			// once; recycled rows reuse it.
			viewHolder.loadingContainer = (LinearLayout) convertView.findViewById(R.id.ll_loading_cirle_view);
			viewHolder.loadingView = new LoadingCircleView(context);
			viewHolder.loadingContainer.addView(viewHolder.loadingView);
			convertView.setTag(viewHolder);
		}
		// A null or empty percent shows 0%.
		if (data.getPointGroups().get(groupPosition).get(childPosition).getPercent() == null || "".equals(data.getPointGroups().get(groupPosition).get(childPosition).getPercent())) {
			viewHolder.loadingView.setText("0" + "%");
			viewHolder.loadingView.setProgress(0);
		} else {
			// A whole-number string is required. "45" shows "45%" with progress 45, while a
			// non-integer string throws NumberFormatException from Integer.parseInt.
			viewHolder.loadingView.setText(Integer.parseInt(data.getPointGroups().get(groupPosition).get(childPosition).getPercent()) + "%");
			viewHolder.loadingView.setProgress(Integer.parseInt(data.getPointGroups().get(groupPosition).get(childPosition).getPercent()));
		}
		viewHolder.childTitle.setText(data.getPointGroups().get(groupPosition).get(childPosition).getPointName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses pointGroups, so the chapter at this position needs a matching entry.
		return data.getPointGroups().get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The group count comes from chapters, which can be longer than pointGroups;
		// GroupClickListener checks for that.
		return data.getChapters().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.elv_chapter_item_group, null);
			viewHolder = new ViewHolder();
			viewHolder.divider = (ImageView) convertView.findViewById(R.id.iv_group_line);
			viewHolder.editButton = (ImageButton) convertView.findViewById(R.id.ib_pencil);
			viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.tv_chapter);
			convertView.setTag(viewHolder);
		}
		// The divider is shown only under an expanded chapter.
		if (isExpanded) {
			viewHolder.divider.setVisibility(View.VISIBLE);
		} else {
			viewHolder.divider.setVisibility(View.GONE);
		}
		// New listeners are made on every bind. The group listener captures isExpanded as of this
		// bind, so a click toggles against the state the row was last drawn with.
		convertView.setOnClickListener(new GroupClickListener(this, groupPosition, isExpanded, viewHolder));
		viewHolder.editButton.setOnClickListener(new ChapterClickListener(this, groupPosition));
		viewHolder.groupTitle.setText(data.getChapters().get(groupPosition).getName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder type serves both row kinds: group rows fill the title, button and divider, and
	 * child rows fill the title, progress view and container.
	 */
	static class ViewHolder {
		TextView groupTitle;
		ImageButton editButton;
		ImageView divider;
		TextView childTitle;
		LoadingCircleView loadingView;
		LinearLayout loadingContainer;
	}

}
