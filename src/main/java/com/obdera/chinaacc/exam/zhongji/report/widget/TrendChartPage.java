/*
 * Inflates a layout with two containers and, in showTrends, builds one trend chart for each
 * non-null list, appending it to the user container or the other container. Both charts share one
 * TrendChartBuilder.
 */
package com.obdera.chinaacc.exam.zhongji.report.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.Weight;

import java.util.ArrayList;

/**
 * 滑动页面中各科目预估分中的页面
 * 包括自己走势图和其他考生的走势图。
 */
public class TrendChartPage extends LinearLayout {

	private Context context;
	private LinearLayout root;
	private LinearLayout userTrend;
	private LinearLayout otherTrend;

	public TrendChartPage(Context context, ViewPager viewPager) {
		super(context);
		initViews(context);
	}

	public TrendChartPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutParams trendParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(trendParams);
		this.context = context;

		root = (LinearLayout) View.inflate(context,
				R.layout.score_trend_container, null);
		root.setLayoutParams(trendParams);
		userTrend = (LinearLayout) root.findViewById(R.id.user_trend);
		otherTrend = (LinearLayout) root.findViewById(R.id.other_trend);

		addView(root);
	}

	public void showTrends(ArrayList<Weight> weights,
			ArrayList<Weight> allWeights) {
		TrendChartBuilder builder = new TrendChartBuilder(context);
		// A null list leaves its container untouched, while an empty list still produces a chart
		// with the default window. Each call appends new charts without removing earlier ones, so
		// calling twice stacks charts.
		if (weights != null) {
			View view = builder.createChartView(weights);
			userTrend.addView(view);
		}
		if (allWeights != null) {
			View view = builder.createChartView(allWeights);
			otherTrend.addView(view);
		}
	}
}
