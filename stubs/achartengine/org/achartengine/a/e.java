/*
 * Stand-in for the chart library's point style (shrunk name org.achartengine.a.e), part of the plain
 * chart stand-in in stubs/achartengine: report/widget/TrendChartBuilder marks its data points with it.
 */
package org.achartengine.a;

public enum e {
	CIRCLE
}
