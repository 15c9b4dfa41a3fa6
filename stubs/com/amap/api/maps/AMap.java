// Stand-in for AMap maps' AMap: draws nothing; keeps the markers, polylines, camera and location
// source it is given, activates the source when my-location is on, and reports the map loaded
// when its MapView is first laid out.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;
	public static final int LOCATION_TYPE_MAP_FOLLOW = 2;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	final UiSettings uiSettings = new UiSettings();
	CameraUpdate camera;
	LocationSource locationSource;
	boolean myLocationEnabled;
	int myLocationType = LOCATION_TYPE_LOCATE;
	Location myLocation;
	private OnMapLoadedListener onMapLoadedListener;
	private boolean loaded;
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	void loaded() {
		if (loaded) return;
		loaded = true;
		if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoadedListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
		if (myLocationEnabled && source != null) source.activate(myLocationListener);
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) return;
		myLocationEnabled = enabled;
		if (locationSource == null) return;
		if (enabled) locationSource.activate(myLocationListener);
		else locationSource.deactivate();
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/**
	 * Like moveCamera, this only stores the update in this stub, while the AMap SDK animates the
	 * camera to it.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	/**
	 * In this stub every added marker is returned, whatever the camera shows, while the AMap SDK
	 * returns only the markers on screen.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(polylines, options);
		polylines.add(polyline);
		return polyline;
	}
}
