/*
 * Stand-in for the chart library's XY series (shrunk name org.achartengine.b.d), part of the plain
 * chart stand-in in stubs/achartengine: keeps the points it is given, in order; the title is not drawn.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {
	/** The points as given, each {x, y}. */
	public final List<double[]> points = new ArrayList<double[]>();

	public d(String title) {
	}

	/** Adds the point (x, y). */
	public void a(double x, double y) {
		points.add(new double[] { x, y });
	}
}
