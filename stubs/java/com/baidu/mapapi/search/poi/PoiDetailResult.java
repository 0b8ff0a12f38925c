package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): a place-detail result, a type only
 * (no detail search is made).
 */
public class PoiDetailResult extends SearchResult {
}
