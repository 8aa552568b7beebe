/*
 * Stand-in for the chart library's renderer of a whole chart
 * (org.achartengine.renderer.XYMultipleSeriesRenderer), part of the plain chart stand-in in
 * stubs/achartengine: the series renderers, the visible window, the colours, margins and text labels
 * that the plain chart view (org.achartengine.ChartFactory.ChartView) draws. The chart is fixed, so
 * the settings for grid, legend, panning and zooming are taken and do nothing.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	/** One renderer per series, in the dataset's order. */
	public final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	public double xMin, xMax, yMin, yMax;
	public int axesColor = Color.GRAY;
	public int xLabelsColor = Color.GRAY;
	public int yLabelsColor = Color.GRAY;
	public int marginsColor = Color.WHITE;
	public float labelsTextSize = 10;
	public float pointSize = 3;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER;
	public Paint.Align yLabelsAlign = Paint.Align.RIGHT;
	/** {top, left, bottom, right} in pixels. */
	public int[] margins = new int[4];
	public final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	public final Map<Double, String> yTextLabels = new TreeMap<Double, String>();

	/** Adds the renderer of the next series. */
	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void setXAxisMin(double xMin) {
		this.xMin = xMin;
	}

	public void setXAxisMax(double xMax) {
		this.xMax = xMax;
	}

	public void setYAxisMin(double yMin) {
		this.yMin = yMin;
	}

	public void setYAxisMax(double yMax) {
		this.yMax = yMax;
	}

	/** Sets the axes colour. */
	public void setAxesColor(int color) {
		axesColor = color;
	}

	/** Sets the colour of both axes' labels. */
	public void setLabelsColor(int color) {
		xLabelsColor = color;
		yLabelsColor = color;
	}

	/** Sets the colour of the Y labels (one Y scale here). */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	/** Sets the colour of the X labels. */
	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/** Sets the colour around the plot. */
	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	/** Sets the labels' text size. */
	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	/** Sets the point marks' radius. */
	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	/** Adds a text label at x. */
	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** Adds a text label at y. */
	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	/** The count of numeric X labels: only text labels are drawn. */
	public void setXLabels(int count) {
	}

	/** Legend and grid switches. */
	public void setShowLegend(boolean show) {
	}

	public void setShowGrid(boolean show) {
	}

	/** Pan and zoom switches and limits. */
	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setZoomLimits(double[] limits) {
	}
}
