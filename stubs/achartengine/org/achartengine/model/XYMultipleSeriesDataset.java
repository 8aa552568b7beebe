/*
 * Stand-in for the chart library's multiple-series dataset
 * (org.achartengine.model.XYMultipleSeriesDataset), part of the plain chart stand-in in
 * stubs/achartengine: keeps the series it is given, in order.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	public final List<XYSeries> series = new ArrayList<XYSeries>();

	/** Adds a series. */
	public void addSeries(XYSeries s) {
		series.add(s);
	}
}
