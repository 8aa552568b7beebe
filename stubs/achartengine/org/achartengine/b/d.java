/*
 * Stand-in for the chart library's XY series (shrunk name org.achartengine.b.d), part of the plain
 * chart stand-in in stubs/achartengine: keeps its title and the points it is given, in order.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {
	public final String title;
	/** The points as given, each {x, y}. */
	public final List<double[]> points = new ArrayList<double[]>();

	public d(String title) {
		this.title = title;
	}

	/** Adds the point (x, y). */
	public void a(double x, double y) {
		points.add(new double[] { x, y });
	}
}
