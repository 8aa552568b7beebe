/*
 * Stand-in for the chart library's multiple-series dataset (shrunk name org.achartengine.b.c), part
 * of the plain chart stand-in in stubs/achartengine: keeps the series it is given, in order.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class c {
	public final List<d> series = new ArrayList<d>();

	/** Adds a series. */
	public void a(d s) {
		series.add(s);
	}
}
