package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): a nearby search, the keyword within
 * the radius (metres) around the location, one page of results.
 */
public class PoiNearbySearchOption {
	LatLng mLocation;
	int mRadius;
	String mKeyword;
	int mPageNum;
	int mPageCapacity = 10;
	PoiSortType mSortType = PoiSortType.distance_from_near_to_far;

	public PoiNearbySearchOption location(LatLng location) {
		mLocation = location;
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		mRadius = radius;
		return this;
	}

	public PoiNearbySearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	public PoiNearbySearchOption pageNum(int pageNum) {
		mPageNum = pageNum;
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		mPageCapacity = pageCapacity;
		return this;
	}

	public PoiNearbySearchOption sortType(PoiSortType sortType) {
		mSortType = sortType;
		return this;
	}
}
