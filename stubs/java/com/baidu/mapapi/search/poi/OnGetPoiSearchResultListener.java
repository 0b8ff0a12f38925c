package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): receives POI search results on the
 * main thread.
 */
public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
