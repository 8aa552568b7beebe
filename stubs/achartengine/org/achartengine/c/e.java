/*
 * Stand-in for the chart library's renderer of one series (shrunk name org.achartengine.c.e), part of
 * the plain chart stand-in in stubs/achartengine: the colour, line width and point marks of a series.
 */
package org.achartengine.c;

import android.graphics.Color;

public class e {
	public int color = Color.BLUE;
	public float lineWidth = 1;
	/** The mark drawn at each point; null draws none. */
	public org.achartengine.a.e pointStyle;
	public boolean fillPoints;

	/** Sets the colour. */
	public void a(int color) {
		this.color = color;
	}

	/** Sets the line width. */
	public void a(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	/** Sets the point mark. */
	public void a(org.achartengine.a.e pointStyle) {
		this.pointStyle = pointStyle;
	}

	/** Sets the stroke; lines are always drawn solid. */
	public void a(a_2 stroke) {
	}

	/** Fills the point marks or draws their outline. */
	public void a(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}
}
