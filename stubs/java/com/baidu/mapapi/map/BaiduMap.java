package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: the map
 * controller. It keeps the overlays, my-location layer and map status it is given and draws nothing;
 * clickMarker stands for a tap on a marker and calls the marker-click listener.
 */
public class BaiduMap {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private OnMarkerClickListener mOnMarkerClickListener;
	private boolean mMyLocationEnabled;
	private MyLocationConfiguration mLocationConfiguration;
	private MyLocationData mLocationData;
	private MapStatus mMapStatus = new MapStatus(null, 12f);

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.mMap = this;
		mOverlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlay.mMap = null;
		mOverlays.remove(overlay);
	}

	public void clear() {
		for (Overlay overlay : mOverlays) {
			overlay.mMap = null;
		}
		mOverlays.clear();
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : mOverlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** A tap on a marker of this map: the marker-click listener gets it. */
	public boolean clickMarker(Marker marker) {
		if (mOnMarkerClickListener == null || !mOverlays.contains(marker)) {
			return false;
		}
		return mOnMarkerClickListener.onMarkerClick(marker);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mLocationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return mLocationConfiguration;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
	}

	public MyLocationData getLocationData() {
		return mLocationData;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mMapStatus = update.applyTo(mMapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}
}
