package com.obdera.chinaacc.exam.zhongji.entity;

import java.util.ArrayList;

/**
 * Holds the two series that are handed together to TrendChartPage.showTrends. Either list may be
 * null, and each is stored as passed without copying.
 */
public class ReportData {

	private ArrayList<Weight> trendList;
	private ArrayList<Weight> cycleList;

	/**
	 * @return the trendList
	 */
	public ArrayList<Weight> getTrendList() {
		return trendList;
	}

	/**
	 * @param trendList
	 *            the trendList to set
	 */
	public void setTrendList(ArrayList<Weight> trendList) {
		this.trendList = trendList;
	}

	/**
	 * @return the cycleList
	 */
	public ArrayList<Weight> getCycleList() {
		return cycleList;
	}

	/**
	 * @param cycleList
	 *            the cycleList to set
	 */
	public void setCycleList(ArrayList<Weight> cycleList) {
		this.cycleList = cycleList;
	}

}
