package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu suggestion search service (com.baidu.mapapi.search): it only holds its
 * listener, as nothing asks it for suggestions.
 */
public class SuggestionSearch {
	private OnGetSuggestionResultListener mListener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}
}
