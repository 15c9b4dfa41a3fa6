/*
 * One point of a run's route as a latitude and longitude pair; both stay 0.0 until set.
 */
package com.cn.eldevia.model;

/**
 * 跑步轨迹上的一个点（经纬度），以 JSON 存在记录的 journey 中
 */
public class Position {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
