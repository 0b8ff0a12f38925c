package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: a marker on a BaiduMap; BaiduMap.clickMarker
 * stands for a tap on it.
 */
public class Marker extends Overlay {
	BitmapDescriptor mIcon;
	LatLng mPosition;

	public void setIcon(BitmapDescriptor icon) {
		mIcon = icon;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
