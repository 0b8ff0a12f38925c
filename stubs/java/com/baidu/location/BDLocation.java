package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (com.baidu.location). A failed fix keeps the SDK's empty
 * values: coordinates Double.MIN_VALUE, no city and no address.
 */
public class BDLocation {
	double mLatitude = Double.MIN_VALUE;
	double mLongitude = Double.MIN_VALUE;
	float mRadius;
	String mCity;
	String mAddrStr;

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public String getCity() {
		return mCity;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
