/*
 * Converts Location objects to map coordinates, formats distances and moves the map camera with
 * animation.
 */
package com.baidu.mapapi.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.Location;

/**
 * 地图工具
 */
public class BaiduMapUtils {

	public static LatLng entity2Baidu(Location location) {
		// Only the coordinates are copied; the name is dropped.
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	/** 米转为公里，保留一位小数 */
	public static String getDistanceByKM(double meters) {
		// The input is in meters: 1234 gives "1.2" and 1250.7 gives "1.3". The format uses the
		// default locale.
		return String.format("%.1f", meters / 1000);
	}

	/** 地图移到给定位置；zoom 不大于 0 时保持当前缩放级别 */
	public static void goToCurLocation(BaiduMap baiduMap, LatLng latLng, int zoom) {
		if (zoom > 0) {
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom));
		} else {
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		}
	}
}
