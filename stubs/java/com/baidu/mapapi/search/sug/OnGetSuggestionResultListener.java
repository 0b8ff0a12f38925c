package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): receives keyword suggestions.
 */
public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
