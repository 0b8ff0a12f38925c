/*
 * Adds the overlays a subclass describes in getOverlayOptions to a map and remembers each returned
 * Overlay so they can all be removed later. The subclass must also supply the marker and polyline
 * click handlers named in the implements clause.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 图层管理：把 getOverlayOptions() 给出的覆盖物加到地图上，并记住加上的覆盖物
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	protected BaiduMap mBaiduMap;
	protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要加到地图上的覆盖物，可为 null */
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		// Removes the previous batch first, so calling addToMap again replaces the overlays
		// instead of duplicating them.
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		for (OverlayOptions option : options) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		// After clearing the list, a second removeFromMap call does nothing.
		mOverlayList.clear();
	}
}
