package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: something drawn on a BaiduMap.
 */
public abstract class Overlay {
	BaiduMap mMap;
	Bundle mExtraInfo;

	public Bundle getExtraInfo() {
		return mExtraInfo;
	}

	public void remove() {
		if (mMap != null) {
			mMap.removeOverlay(this);
		}
	}
}
