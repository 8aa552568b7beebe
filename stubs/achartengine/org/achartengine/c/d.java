/*
 * Stand-in for the chart library's renderer of a whole chart (shrunk name org.achartengine.c.d), part
 * of the plain chart stand-in in stubs/achartengine: the series renderers, the visible window, the
 * colours, margins and text labels that the plain chart view (org.achartengine.a_2) draws. The chart
 * is fixed, so the settings for grid, legend, panning and zooming are taken and do nothing.
 */
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class d {
	/** One renderer per series, in the dataset's order. */
	public final List<e> renderers = new ArrayList<e>();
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
	public void a(e renderer) {
		renderers.add(renderer);
	}

	public void a(double xMin) {
		this.xMin = xMin;
	}

	public void b(double xMax) {
		this.xMax = xMax;
	}

	public void c(double yMin) {
		this.yMin = yMin;
	}

	public void d(double yMax) {
		this.yMax = yMax;
	}

	/** Sets the axes colour. */
	public void b(int color) {
		axesColor = color;
	}

	/** Sets the colour of both axes' labels. */
	public void c(int color) {
		xLabelsColor = color;
		yLabelsColor = color;
	}

	/** Sets the colour of the Y labels (one Y scale here). */
	public void a(int scale, int color) {
		yLabelsColor = color;
	}

	/** Sets the colour of the X labels. */
	public void u(int color) {
		xLabelsColor = color;
	}

	/** Sets the colour around the plot. */
	public void q(int color) {
		marginsColor = color;
	}

	/** Sets the labels' text size. */
	public void a(float size) {
		labelsTextSize = size;
	}

	/** Sets the point marks' radius. */
	public void c(float size) {
		pointSize = size;
	}

	public void a(int[] margins) {
		this.margins = margins;
	}

	/** Adds a text label at x. */
	public void a(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** Adds a text label at y. */
	public void b(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void a(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void b(Paint.Align align) {
		yLabelsAlign = align;
	}

	/** The count of numeric X labels: only text labels are drawn. */
	public void o(int count) {
	}

	/** Grid and legend switches. */
	public void a(boolean show) {
	}

	public void b(boolean show) {
	}

	/** Pan and zoom switches and limits. */
	public void a(boolean x, boolean y) {
	}

	public void b(boolean x, boolean y) {
	}

	public void a(double[] limits) {
	}

	public void b(double[] limits) {
	}
}
