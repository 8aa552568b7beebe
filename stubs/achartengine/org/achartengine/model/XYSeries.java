/*
 * Stand-in for the chart library's XY series (org.achartengine.model.XYSeries), part of the plain
 * chart stand-in in stubs/achartengine: keeps the points it is given, in order; the title is not drawn.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	/** The points as given, each {x, y}. */
	public final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
	}

	/** Adds the point (x, y). */
	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}
}
