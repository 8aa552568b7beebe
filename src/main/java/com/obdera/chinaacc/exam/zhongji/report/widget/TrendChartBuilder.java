/*
 * Builds an AChartEngine cubic line chart of weights over days. buildDataMap turns each Weight's
 * name, parsed as yyyy-MM-dd, into a day offset from the first entry, and turns its weight into y.
 * createChartView picks an eight-day x window and builds background grid series plus the data
 * series. buildRenderer must then add one series renderer per series in exactly the same order:
 * vertical lines, then six horizontal lines, then the data. Day labels are drawn under every other
 * x slot.
 */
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

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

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
		// By default the window covers days 0 to 8 on x and 0 to 100 on y.
		double xMax = 8;
		double yMin = 0;
		double yMax = 100;
		HashMap<String, double[]> dataMap = buildDataMap(weights);
		double[] xV = dataMap.get("xV");
		double[] yV = dataMap.get("yV");
		// With fewer than two points, or a last offset under 8, the window stays 0 to 8. Otherwise
		// it shows the eight days that end at the last point, so a last offset of 12 gives 4 to
		// 12.
		if (xV.length == 0 || xV.length == 1) {
			xMin = 0;
		} else if (xV[xV.length - 1] < 8) {
			xMin = 0;
		} else {
			xMin = xV[xV.length - 1] - 8;
			xMax = xV[xV.length - 1];
		}
		XYMultipleSeriesDataset dataset = buildSeries(xV, yV, xMax);
		ArrayList<String> xRenderer = new ArrayList<String>();
		String startDate = "";
		// With an empty list the labels start from today. Otherwise they start from the first
		// entry's name, which formatDayLabel must be able to parse as yyyy-MM-dd.
		if (weights.size() == 0) {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			startDate = sdf.format(date);
		} else {
			startDate = weights.get(0).getName();
		}

		// There is one label per whole x from 0 to xMax. Odd slots stay blank, and even slots show
		// startDate plus i days, so an xMax of 12 gives 13 labels with 7 filled.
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
			// The y labels read 0 through 100 in steps of 20, each followed by an apostrophe.
			yRenderer.add(i * 20 + "'");
		}

		XYMultipleSeriesRenderer renderer = buildRenderer(xMin, xMax, yMin, yMax, xRenderer, yRenderer);
		View view = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0.12f);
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
	private XYMultipleSeriesDataset buildSeries(double[] xV,
			double[] yV, double xMax) {
		// The order of series here must match the order of renderers in buildRenderer, or colours
		// and widths land on the wrong lines.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// 为了看图好看增加分类背景线
		for (int i = 0; i <= xMax; i++) {
			// A vertical line is drawn at each even x above 0, so an xMax of 8 gives lines at 2,
			// 4, 6 and 8.
			if (i % 2 == 0 && i != 0) {
				XYSeries series = new XYSeries("");
				series.add(i, 0.0);
				// The second point is nudged a millionth along x, so the two points have distinct
				// x values while the line still looks vertical.
				series.add(i + 0.000001, 100.0);
				dataset.addSeries(series);
			}
		}
		// Six horizontal lines sit at y 0, 20 and so on up to 100. Each runs from x 0 to one past
		// xMax, so it reaches beyond the right edge of the window.
		for (int i = 0; i <= 5; i++) {
			XYSeries series = new XYSeries("");
			series.add(0.0, i * 20);
			series.add(1 + xMax, i * 20);
			dataset.addSeries(series);
		}

		// The data series is added last. Empty arrays give an empty series and therefore no curve.
		XYSeries series = new XYSeries("");
		for (int i = 0; i < xV.length; i++) {
			series.add(xV[i], yV[i]);
		}
		dataset.addSeries(series);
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
	private XYMultipleSeriesRenderer buildRenderer(double xMin,
			double xMax, double yMin, double yMax, ArrayList<String> xRenderer,
			ArrayList<String> yRenderer) {
		// 用来设置坐标的颜色
		int color[] = new int[] { 0xFF769DC5 };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		// This uses the same test as buildSeries, so each vertical line gets its own thin
		// renderer.
		for (int i = 0; i <= xMax; i++) {
			if (i % 2 == 0 && i != 0) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(color[0]);
				r.setLineWidth((float) 0.5);
				renderer.addSeriesRenderer(r);
			}
		}
		// With yMin 0 and yMax 100 this runs from 0 to 5, adding six renderers that match the six
		// horizontal series.
		for (double i = yMin; i <= yMax / 20; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(color[0]);
			r.setLineWidth((float) 0.5);
			renderer.addSeriesRenderer(r);
		}

		// The data curve gets a thicker line with filled circles, and it is added last to match
		// the data series.
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(0xFF00E4FF);
		r.setLineWidth(3f);
		r.setPointStyle(styles[0]);
		r.setStroke(BasicStroke.SOLID);
		r.setFillPoints(true);
		renderer.addSeriesRenderer(r);

		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(color[0]);
		renderer.setPointSize(5f);
		// Pan limits sit just past 0 and xMax. Only horizontal panning is enabled below, so the
		// user can scroll back over earlier days.
		renderer.setPanLimits(new double[] { -0.05, 0.5 + xMax, yMin - 0.5,
				0.5 + yMax });

		renderer.setLabelsColor(color[0]);
		renderer.setYLabelsColor(0, color[0]);
		renderer.setXLabelsColor(color[0]);
		renderer.setShowGrid(true);

		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setMarginsColor(Color.WHITE);

		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);
		renderer.setShowLegend(false);
		// Turning off numeric x labels leaves only the text labels added below, with label i
		// placed at x = i.
		renderer.setXLabels(0);

		for (int i = 0; i < xRenderer.size(); i++) {
			renderer.addXTextLabel(i, xRenderer.get(i));
		}
		for (int i = 0; i < yRenderer.size(); i++) {
			renderer.addYTextLabel(i * 20, yRenderer.get(i));
		}
		renderer.setLabelsTextSize(20f);
		// 边框左上右下
		renderer.setMargins(new int[] { 20, 40, 15, 15 });

		renderer.setZoomLimits(new double[] { -1, 1 + xMax, yMin, yMax });
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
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
		// No entries give empty arrays. A single entry is plotted at x 0 only when its weight is
		// above zero. With several entries every one is plotted.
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
					// x is the day offset from the first entry, not the list index, so entries 0,
					// 3 and 10 days apart plot at x 0, 3 and 10.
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
			// The millisecond gap is divided by 86,400,000, and integer division drops any partial
			// day, so a gap of 259,200,000 gives 3. An earlier second date gives a negative count.
			// A parse failure prints the stack trace and returns 0, so that point plots at x 0.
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
			// If startDate fails to parse, the stack trace is printed and the label comes back
			// empty.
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

			// The returned label is this month-day form of the shifted date.
			formatter = new SimpleDateFormat("MM-dd");
			build = formatter.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return build;
	}

}
