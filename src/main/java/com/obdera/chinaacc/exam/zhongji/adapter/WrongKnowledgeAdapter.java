/*
 * Shows knowledge points with a name and a count per row through one shared static adapter that is
 * rebound by getInstance. getView follows the view-holder pattern. A newly inflated row gets a
 * holder that keeps a FocusedTextView, added to the row's container in code, and the count
 * TextView from the layout, and the holder is stored as the row's tag. Recycled rows get their
 * holder back from the tag and only have their two texts reset from the Point at that position.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.widget.FocusedTextView;

import java.util.ArrayList;

public class WrongKnowledgeAdapter extends BaseAdapter {
	private static Context context;
	private static WrongKnowledgeAdapter instance = new WrongKnowledgeAdapter();
	private static ArrayList<Point> items;

	private WrongKnowledgeAdapter() {
	}

	/**
	 * Replaces the shared context and list for every user of the adapter.
	 */
	public static WrongKnowledgeAdapter getInstance(Context context, ArrayList<Point> items) {
		WrongKnowledgeAdapter.context = context;
		WrongKnowledgeAdapter.items = items;
		return instance;
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, there is no null check here, so items must be set before the
		// list first asks for its size.
		return items.size();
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
		ViewHolder holder = null;
		// A recycled view always carries a holder, because the tag is set in the same branch that
		// inflates the view.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.list_wrong_history_item, null);
			holder = new ViewHolder();
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_tv_wrong_knowledge);
			holder.knowledgeView = new FocusedTextView(context);
			holder.knowledgeView.setTextColor(context.getResources().getColor(R.color.history_item_gray));
			holder.knowledgeView.setTextSize(18.0F);
			holder.knowledgeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.knowledgeView.setSingleLine(true);

			holder.countView = (TextView) convertView.findViewById(R.id.tv_wrong_knowledge_count);

			// The text view is added only when the row is inflated, so recycled rows never gain a
			// second name view.
			holder.container.addView(holder.knowledgeView);
			convertView.setTag(holder);
		}

		Point point = items.get(position);
		holder.knowledgeView.setText(point.getPointName());
		holder.countView.setText(point.getSequence());
		return convertView;
	}

	static class ViewHolder {
		TextView countView;
		LinearLayout container;
		TextView knowledgeView;
	}
}
