package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: what BaiduMap.addOverlay draws.
 */
public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
