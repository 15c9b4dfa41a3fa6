// Stand-in for AMap maps' Marker: a marker on the map at the options' position when added.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> map;
	final LatLng position;
	final MarkerOptions options;

	public Marker(List<Marker> map, MarkerOptions options) {
		this.map = map;
		this.options = options;
		this.position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void remove() {
		map.remove(this);
	}
}
