// Stand-in for AMap maps' UiSettings: keeps the switches it is given.
package com.amap.api.maps;

public class UiSettings {
	boolean myLocationButtonEnabled = true;
	boolean zoomControlsEnabled = true;
	boolean rotateGesturesEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
