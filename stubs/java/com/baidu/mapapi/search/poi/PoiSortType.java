package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): the order of nearby results.
 */
public enum PoiSortType {
	distance_from_near_to_far
}
