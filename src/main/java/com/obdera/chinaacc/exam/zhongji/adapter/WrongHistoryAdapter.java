/*
 * Lists Point entries as rows showing each entry's name and its wrong count. One shared instance
 * serves every caller, and each getInstance call replaces its static context and list. Rows are
 * recycled through a ViewHolder kept in the view's tag. The single-line title view is built in
 * code and added to the row layout, and it is created only once per inflated row.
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

public class WrongHistoryAdapter extends BaseAdapter {
	private static Context context;
	private static ArrayList<Point> items;
	private static WrongHistoryAdapter instance = new WrongHistoryAdapter();
    private WrongHistoryAdapter() {
    }

    /**
     * Replaces the shared context and items before returning the one instance. getCount reads
     * items directly, so items must not be null.
     */
    public static WrongHistoryAdapter getInstance(Context context,
            ArrayList<Point> items) {
        WrongHistoryAdapter.context = context;
        WrongHistoryAdapter.items = items;
        return instance;
    }

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row positions double as ids.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Reused rows take their holder from the tag. Adding the title view only on first
        // inflation keeps one title per row layout.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context,
                    R.layout.list_wrong_history_item, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.ll_tv_wrong_knowledge);
            holder.titleView = new FocusedTextView(context);
            holder.titleView.setTextColor(context.getResources().getColor(
                    R.color.history_item_gray));
            holder.titleView.setTextSize(18.0f);
            // Single-line marquee ellipsizing keeps long names on one line.
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.titleView.setSingleLine(true);

            holder.layout.addView(holder.titleView);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.tv_wrong_knowledge_count);
            convertView.setTag(holder);
        }

        // Both texts are set on every call, so a recycled row shows the current entry rather than
        // the last one it held.
        Point item = items.get(position);
        holder.titleView.setText(item.getName());
        holder.countView.setText(item.getWrongCount());

        return convertView;
	}

    static class ViewHolder {
        FocusedTextView titleView;
        TextView countView;
        LinearLayout layout;
    }
}
