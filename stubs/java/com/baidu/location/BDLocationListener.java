package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (com.baidu.location): receives the fixes of a LocationClient.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
