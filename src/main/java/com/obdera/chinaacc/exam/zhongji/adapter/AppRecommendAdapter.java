/*
 * Shows recommended apps, each with an icon from the images array and a label from the app_name
 * string array at the same position. getCount follows images, so the string array must have at
 * least as many entries. Inflated views keep their icon and label in a ViewHolder tag so recycled
 * rows skip the lookups.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;

public class AppRecommendAdapter extends BaseAdapter {
	private Context context;
	private int[] images;
	private String[] names;

	public AppRecommendAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
		// The labels are read once, at construction.
		names = this.context.getResources().getStringArray(R.array.app_name);
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the icon's drawable resource id.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new view needs its children looked up; a recycled one gets its holder back from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.app_recom_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.appimage);
			viewHolder.label = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.icon.setImageResource(images[position]);
		viewHolder.label.setText(names[position]);
		return convertView;
	}

	class ViewHolder {
		private ImageView icon;
		private TextView label;
	}

}
