package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search): keyword suggestions, a type only (no
 * suggestion search is made).
 */
public class SuggestionResult extends SearchResult {
	private List<String> mSuggestions;

	public List<String> getAllSuggestions() {
		return mSuggestions;
	}
}
