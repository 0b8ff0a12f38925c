package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu navigation SDK's route request (com.baidu.mapapi.navi): start and end point.
 */
public class NaviParaOption {
	LatLng mStartPoint;
	LatLng mEndPoint;

	public NaviParaOption startPoint(LatLng startPoint) {
		mStartPoint = startPoint;
		return this;
	}

	public NaviParaOption endPoint(LatLng endPoint) {
		mEndPoint = endPoint;
		return this;
	}
}
