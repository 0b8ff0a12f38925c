package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): the places a POI search found, null
 * when it found none.
 */
public class PoiResult extends SearchResult {
	private List<PoiInfo> mAllPoi;

	PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
		this.error = error;
		mAllPoi = allPoi;
	}

	public List<PoiInfo> getAllPoi() {
		return mAllPoi;
	}
}
