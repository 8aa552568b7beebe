/*
 * Stand-in for the chart library's point style (org.achartengine.chart.PointStyle), part of the plain
 * chart stand-in in stubs/achartengine: report/widget/TrendChartBuilder marks its data points with it.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
