package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: the map
 * view, a plain view holding its BaiduMap.
 */
public class MapView extends View {
	private final BaiduMap mMap = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** Nothing is drawn, so there is no scale control to show or hide. */
	public void showScaleControl(boolean show) {
	}

	/** Nothing is drawn, so there is no logo to place. */
	public void setLogoPosition(LogoPosition position) {
	}
}
