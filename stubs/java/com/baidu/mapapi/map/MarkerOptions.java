package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: what a marker is made from.
 */
public class MarkerOptions extends OverlayOptions {
	private BitmapDescriptor mIcon;
	private Bundle mExtraInfo;
	private String mTitle;
	private LatLng mPosition;
	private float mAnchorX = 0.5f;
	private float mAnchorY = 1.0f;

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		mAnchorX = anchorX;
		mAnchorY = anchorY;
		return this;
	}

	/**
	 * Title and anchor are kept here but never passed to the marker, unlike the SDK, whose Marker
	 * returns both.
	 */
	@Override
	Overlay createOverlay() {
		if (mPosition == null) {
			throw new IllegalStateException("when you add marker, you must set the position");
		}
		Marker marker = new Marker();
		marker.mIcon = mIcon;
		marker.mExtraInfo = mExtraInfo;
		marker.mPosition = mPosition;
		return marker;
	}
}
