package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), whose renderer needs a device: a marker icon, kept as the drawable
 * resource or the view it is made from (nothing is drawn).
 */
public class BitmapDescriptor {
	private final int mResourceId;
	private final View mView;

	BitmapDescriptor(int resourceId, View view) {
		mResourceId = resourceId;
		mView = view;
	}

	/** The drawable resource the icon is made from, or 0. */
	public int getResourceId() {
		return mResourceId;
	}

	/** The view the icon is made from, or null. */
	public View getView() {
		return mView;
	}
}
