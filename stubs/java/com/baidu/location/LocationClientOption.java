package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options (com.baidu.location). Only the scan span is
 * acted on: 1000 ms or more repeats the fix at that interval, less gives a single fix.
 */
public class LocationClientOption {
	String mCoorType = "gcj02";
	boolean mIsNeedAddress;
	boolean mOpenGps;
	int mScanSpan;

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public int getScanSpan() {
		return mScanSpan;
	}
}
