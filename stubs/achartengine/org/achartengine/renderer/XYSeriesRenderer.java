/*
 * Stand-in for the chart library's renderer of one series
 * (org.achartengine.renderer.XYSeriesRenderer), part of the plain chart stand-in in
 * stubs/achartengine: the colour, line width and point marks of a series.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	public int color = Color.BLUE;
	public float lineWidth = 1;
	/** The mark drawn at each point; null draws none. */
	public PointStyle pointStyle;
	public boolean fillPoints;

	/** Sets the colour. */
	public void setColor(int color) {
		this.color = color;
	}

	/** Sets the line width. */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** Sets the point mark. */
	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	/** Sets the stroke; lines are always drawn solid. */
	public void setStroke(BasicStroke stroke) {
	}

	/** Fills the point marks or draws their outline. */
	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}
}
