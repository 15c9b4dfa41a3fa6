// Stand-in for AMap maps' Polyline: a line on the map through the options' points when added.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<Polyline> map;
	final List<LatLng> points;
	final PolylineOptions options;

	public Polyline(List<Polyline> map, PolylineOptions options) {
		this.map = map;
		this.options = options;
		this.points = new ArrayList<LatLng>(options.points);
	}

	public void remove() {
		map.remove(this);
	}
}
