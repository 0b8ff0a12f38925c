/*
 * Configures a Baidu LocationClient with coordinate type, address lookup, GPS and a scan interval;
 * it only sets options, starting and stopping stay with the caller.
 */
package com.talritix.car.utils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位参数
 */
public class LbsUtils {

	/** 每秒定位一次，直到调用方 stop() */
	public static void initLocation(LocationClient client) {
		initLocation(client, 1000);
	}

	/** scanSpan 为定位间隔(毫秒)，小于 1000 时只定位一次 */
	public static void initLocation(LocationClient client, int scanSpan) {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setScanSpan(scanSpan);
		client.setLocOption(option);
	}
}
