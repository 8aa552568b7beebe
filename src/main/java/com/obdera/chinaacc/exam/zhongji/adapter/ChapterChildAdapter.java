/*
 * Binds a list of Point entries to rows that show each entry's name beside a circular progress
 * indicator. Recycled rows keep their views in a ViewHolder stored in the row's tag. The indicator
 * is therefore built and attached only when a row is first inflated, and each later bind just sets
 * its text and progress from the entry's progress string.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingCircleView;

import java.util.ArrayList;

/**
 * Rows are inflated with the context this adapter was constructed with.
 */
public class ChapterChildAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Point> items;

    public ChapterChildAdapter(Context context, ArrayList<Point> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag. Only a fresh row needs the lookups
        // and a new LoadingCircleView, so reuse never stacks a second indicator into the same
        // layout.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context,
                    R.layout.elv_chapter_item_child, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_wrong_knowledge);
            holder.loadingLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_loading_cirle_view);
            holder.loadingView = new LoadingCircleView(context);
            holder.loadingLayout.addView(holder.loadingView);
            convertView.setTag(holder);
        }

        // The progress string is parsed as a whole number: "45" shows "45%" and sets progress 45,
        // while null or "" falls back to 0%. Both branches set text and progress, so a reused row
        // never keeps the previous entry's percentage.
        if (items.get(position).getProgress() != null
                && !"".equals(items.get(position).getProgress())) {
                holder.loadingView.setText(Integer.parseInt(items.get(position)
                        .getProgress()) + "%");
                holder.loadingView.setProgress(Integer.parseInt(items
                        .get(position).getProgress()));
        } else {
            holder.loadingView.setText("0%");
            holder.loadingView.setProgress(0);
        }
        holder.titleView.setText(items.get(position).getName());

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        LoadingCircleView loadingView;
        LinearLayout loadingLayout;
    }
}
