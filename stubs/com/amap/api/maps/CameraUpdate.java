// Stand-in for AMap maps' CameraUpdate: a camera move, kept as given (see CameraUpdateFactory).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
	final CameraPosition position;
	final float zoomBy;
	final LatLngBounds bounds;
	final int padding;

	CameraUpdate(CameraPosition position, float zoomBy, LatLngBounds bounds, int padding) {
		this.position = position;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
		this.padding = padding;
	}
}
