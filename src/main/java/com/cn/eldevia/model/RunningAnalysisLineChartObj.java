/*
 * One day of the weekly running chart; the date and distance are kept as the text they were given.
 */
package com.cn.eldevia.model;

/**
 * 跑步分析周图表的一天：日期和里程
 */
public class RunningAnalysisLineChartObj {
	private String date;
	private String distance;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
