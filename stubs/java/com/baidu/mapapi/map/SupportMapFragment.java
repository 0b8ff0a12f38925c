package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: a support
 * fragment showing a MapView.
 */
public class SupportMapFragment extends Fragment {
	private MapView mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new MapView(inflater.getContext());
		return mMapView;
	}

	public MapView getMapView() {
		return mMapView;
	}

	public BaiduMap getBaiduMap() {
		return mMapView == null ? null : mMapView.getMap();
	}
}
