package com.obdera.chinaacc.exam.zhongji.report.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.entity.Weight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.achartengine.a.e;
import org.achartengine.c.d;

/**
 * 趋势图
 */

public class TrendChartBuilder {
	private Context context;

	public TrendChartBuilder(Context context) {
		this.context = context;
	}

	/**
	 * 创建趋势图
	 * 
	 * @param weights
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public View createChartView(ArrayList<Weight> weights) {

		// 折线报告将要显示的范围
		double xMin = 0;
		// The visible window spans 8 days and scores from 0 to 100.
		double xMax = 8;
		double yMin = 0;
		double yMax = 100;
		HashMap<String, double[]> dataMap = buildDataMap(weights);
		double[] xV = dataMap.get("xV");
		double[] yV = dataMap.get("yV");
		// With two or more points and the last at day 8 or later, the window slides to end at the
		// last point: last at day 12 shows days 4 to 12. Otherwise it starts at day 0.
		if (xV.length == 0 || xV.length == 1) {
			xMin = 0;
		} else if (xV[xV.length - 1] < 8) {
			xMin = 0;
		} else {
			xMin = xV[xV.length - 1] - 8;
			xMax = xV[xV.length - 1];
		}
		org.achartengine.b.c dataset = buildSeries(xV, yV, xMax);
		ArrayList<String> xRenderer = new ArrayList<String>();
		String startDate = "";
		// Day labels count from the first entry's date, or from today when there are no entries.
		if (weights.size() == 0) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			startDate = sdf.format(date);
		} else {
			startDate = weights.get(0).getName();
		}

		// Only even positions get a date label; odd positions stay blank.
		for (int i = 0; i <= xMax; i++) {
			if (i % 2 != 0) {
				xRenderer.add("");
			} else {
				String day = formatDayLabel(startDate, i);
				xRenderer.add(day);
			}
		}

		ArrayList<String> yRenderer = new ArrayList<String>();
		for (int i = 0; i <= 5; i++) {
			// Six labels, 0' to 100' in steps of 20.
			yRenderer.add(i * 20 + "'");
		}

		d renderer = buildRenderer(xMin, xMax, yMin, yMax, xRenderer, yRenderer);
		View view = org.achartengine.a_2.a(context, dataset, renderer, 0.12f);
		return view;
	}

	/**
	 * 建立折线图数据
	 * 
	 * @param xV
	 * @param yV
	 * @param xMax
	 * @return
	 */
	private org.achartengine.b.c buildSeries(double[] xV,
			double[] yV, double xMax) {
		org.achartengine.b.c dataset = new org.achartengine.b.c();
		// 为了看图好看增加分类背景线
		for (int i = 0; i <= xMax; i++) {
			if (i % 2 == 0 && i != 0) {
				org.achartengine.b.d series = new org.achartengine.b.d("");
				series.a(i, 0.0);
				series.a(i + 0.000001, 100.0);
				dataset.a(series);
			}
		}
		// Six horizontal guide lines at 0, 20 ... 100, spanning x from 0 to xMax + 1.
		for (int i = 0; i <= 5; i++) {
			org.achartengine.b.d series = new org.achartengine.b.d("");
			series.a(0.0, i * 20);
			series.a(1 + xMax, i * 20);
			dataset.a(series);
		}

		// The data series goes last, after all guide series.
		org.achartengine.b.d series = new org.achartengine.b.d("");
		for (int i = 0; i < xV.length; i++) {
			series.a(xV[i], yV[i]);
		}
		dataset.a(series);
		return dataset;
	}

	/**
	 * 建立折线图窗口所需要的数据
	 * 
	 * @param xMin
	 * @param xMax
	 * @param yMin
	 * @param yMax
	 * @param xRenderer
	 * @param yRenderer
	 * @return
	 */
	private d buildRenderer(double xMin,
			double xMax, double yMin, double yMax, ArrayList<String> xRenderer,
			ArrayList<String> yRenderer) {
		// 用来设置坐标的颜色
		int color[] = new int[] { 0xFF769DC5 };
		e[] styles = new e[] { e.CIRCLE };
		d renderer = new d();

		// These styles are added in the same count and order as the guide series in buildSeries,
		// followed by one style for the data series; the loops must stay in step.
		for (int i = 0; i <= xMax; i++) {
			if (i % 2 == 0 && i != 0) {
				org.achartengine.c.e r = new org.achartengine.c.e();
				r.a(color[0]);
				r.a((float) 0.5);
				renderer.a(r);
			}
		}
		for (double i = yMin; i <= yMax / 20; i++) {
			org.achartengine.c.e r = new org.achartengine.c.e();
			r.a(color[0]);
			r.a((float) 0.5);
			renderer.a(r);
		}

		org.achartengine.c.e r = new org.achartengine.c.e();
		r.a(0xFF00E4FF);
		r.a(3f);
		r.a(styles[0]);
		r.a(org.achartengine.c.a_2.a);
		r.a(true);
		renderer.a(r);

		renderer.a(xMin);
		renderer.b(xMax);
		renderer.c(yMin);
		renderer.d(yMax);
		renderer.b(color[0]);
		renderer.c(5f);
		renderer.a(new double[] { -0.05, 0.5 + xMax, yMin - 0.5,
				0.5 + yMax });

		renderer.c(color[0]);
		renderer.a(0, color[0]);
		renderer.u(color[0]);
		renderer.b(true);

		renderer.a(Paint.Align.RIGHT);
		renderer.b(Paint.Align.RIGHT);
		renderer.q(Color.WHITE);

		renderer.b(false, false);
		renderer.a(true, false);
		renderer.a(false);
		renderer.o(0);

		for (int i = 0; i < xRenderer.size(); i++) {
			renderer.a(i, xRenderer.get(i));
		}
		for (int i = 0; i < yRenderer.size(); i++) {
			renderer.b(i * 20, yRenderer.get(i));
		}
		renderer.a(20f);
		// 边框左上右下
		renderer.a(new int[] { 20, 40, 15, 15 });

		renderer.b(new double[] { -1, 1 + xMax, yMin, yMax });
		renderer.a(Paint.Align.CENTER);
		renderer.b(Paint.Align.RIGHT);
		return renderer;
	}

	/**
	 * 建立坐标轴数据
	 * 
	 * @param weights
	 * @return
	 */
	private HashMap<String, double[]> buildDataMap(ArrayList<Weight> weights) {
		HashMap<String, double[]> returnV = null;
		double[] xV;
		double[] yV;
		// A single entry with weight 0 or below gives no points. With several entries, x is days
		// since the first entry and the last entry is treated as the latest.
		if (weights.size() == 0) {
			xV = new double[0];
			yV = new double[0];
		} else if (weights.size() == 1) {
			if (weights.get(0).getWeight() > 0) {
				xV = new double[1];
				yV = new double[1];
				xV[0] = 0;
				yV[0] = weights.get(0).getWeight();
			} else {
				xV = new double[0];
				yV = new double[0];
			}
		} else if (weights.size() > 1) {
			xV = new double[weights.size()];
			yV = new double[weights.size()];
			for (int i = 0; i < weights.size(); i++) {
				if (i == 0) {
					xV[i] = 0;
				} else {
					xV[i] = daysBetween(weights.get(0).getName(), weights
							.get(i).getName());
				}
				yV[i] = weights.get(i).getWeight();
			}
		} else {
			xV = new double[0];
			yV = new double[0];
		}

		returnV = new HashMap<String, double[]>();
		returnV.put("xV", xV);
		returnV.put("yV", yV);
		return returnV;
	}

	/**
	 * 计算两个时间相差天数
	 * 
	 * @param smdate
	 * @param bdate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private long daysBetween(String smdate, String bdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date sDate = null;
		Date bDate = null;
		long between_days = 0l;
		try {
			sDate = sdf.parse(smdate);
			bDate = sdf.parse(bdate);
			// Whole days, truncated; a date that cannot be parsed gives 0.
			between_days = (bDate.getTime() - sDate.getTime())
					/ (1000 * 3600 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return between_days;
	}

	/**
	 * 格式化日期显示 在曲线下面显示日期
	 * 
	 * @param startDate
	 * @param i
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatDayLabel(String startDate, int i) {
		String build = "";
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			calendar.setTime(formatter.parse(startDate));
			calendar.add(Calendar.DAY_OF_MONTH, i);

			int num = calendar.get(Calendar.DAY_OF_MONTH);
			if (1 == num) {
				int month = calendar.get(Calendar.MONTH) + 1;
				build = new StringBuilder().append(month).append("月")
						.toString();
			} else {
				build = new StringBuilder().append(num).toString();
			}

			// The label is always the MM-dd of startDate plus i days; a start date that cannot be
			// parsed gives an empty label.
			formatter = new SimpleDateFormat("MM-dd");
			build = formatter.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return build;
	}

}
