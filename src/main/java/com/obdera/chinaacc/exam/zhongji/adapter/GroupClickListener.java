/*
 * Handles a click on a chapter row. It shows a short toast when the chapter has no knowledge-point
 * list or an empty one. Otherwise it collapses or expands the group according to the expanded
 * state captured when the row was bound.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.view.View;
import android.widget.Toast;

class GroupClickListener implements View.OnClickListener {
	final ChapterListAdapter owner;
	private final int groupPosition;
	private final boolean expanded;
	private final ChapterListAdapter.ViewHolder holder;

	GroupClickListener(ChapterListAdapter owner, int groupPosition, boolean expanded, ChapterListAdapter.ViewHolder holder) {
		super();
		this.owner = owner;
		this.groupPosition = groupPosition;
		this.expanded = expanded;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// pointGroups can be shorter than chapters, so the index is checked before get().
		if (groupPosition >= owner.data.getPointGroups().size()) {
			Toast.makeText(owner.context, "暂无知识点", Toast.LENGTH_SHORT).show();
		} else if (owner.data.getPointGroups().get(groupPosition).size() == 0) {
			Toast.makeText(owner.context, "暂无知识点", Toast.LENGTH_SHORT).show();
		} else {
			if (expanded) {
				owner.listView.collapseGroup(groupPosition);
				// The divider is hidden right away on collapse. On expand it appears when
				// getGroupView rebinds the row with isExpanded set.
				holder.divider.setVisibility(View.GONE);
			} else {
				owner.listView.expandGroup(groupPosition);
			}
		}
	}
}
