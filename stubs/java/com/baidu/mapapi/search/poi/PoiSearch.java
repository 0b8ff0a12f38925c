package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu POI search service (com.baidu.mapapi.search), a remote service. A nearby
 * search looks through the places in pois.tsv beside this class (tab-separated: category, name,
 * address, phone numbers, latitude, longitude) for those whose name or category holds the keyword,
 * within the radius, nearest first, and delivers one page of them (or RESULT_NOT_FOUND) to the
 * listener on the main thread.
 */
public class PoiSearch {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;
	private boolean mDestroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (mDestroyed || option == null || option.mLocation == null || option.mKeyword == null) {
			return false;
		}
		// Unlike the Baidu SDK, which searches over the network without blocking the caller, this
		// stub reads pois.tsv and filters it on the calling thread before searchNearby returns;
		// only the delivery to the listener is posted to the main thread.
		final PoiResult result = search(option);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed && mListener != null) {
					mListener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	private static PoiResult search(PoiNearbySearchOption option) {
		final LatLng centre = option.mLocation;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] row : readPlaces()) {
			if (!row[0].contains(option.mKeyword) && !row[1].contains(option.mKeyword)) {
				continue;
			}
			PoiInfo poi = new PoiInfo();
			poi.name = row[1];
			poi.address = row[2];
			poi.phoneNum = row[3];
			poi.location = new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
			if (DistanceUtil.getDistance(centre, poi.location) <= option.mRadius) {
				found.add(poi);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(centre, a.location),
						DistanceUtil.getDistance(centre, b.location));
			}
		});
		int from = option.mPageNum * option.mPageCapacity;
		if (from >= found.size()) {
			return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		int to = Math.min(found.size(), from + option.mPageCapacity);
		return new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<PoiInfo>(found.subList(from, to)));
	}

	private static List<String[]> readPlaces() {
		List<String[]> rows = new ArrayList<String[]>();
		InputStream in = PoiSearch.class.getResourceAsStream("pois.tsv");
		if (in == null) {
			// A missing places file throws here, a failure that the Baidu SDK's searchNearby does
			// not have.
			throw new IllegalStateException("pois.tsv is not on the class path");
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					rows.add(line.split("\t", -1));
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return rows;
	}
}
