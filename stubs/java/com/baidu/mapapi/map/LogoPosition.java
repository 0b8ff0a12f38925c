package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: where the logo is drawn (the SDK's spelling).
 */
public enum LogoPosition {
	logoPostionRightBottom
}
