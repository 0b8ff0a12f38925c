package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): a search result's outcome (the SDK's
 * spelling of the error names).
 */
public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR, NETWORK_TIME_OUT
	}
}
