/*
 * Serves fragments from a list by position.
 */
package com.talritix.car.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 页面适配器
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Starts empty, so the one-argument constructor shows no pages until onBundleData is called.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public MyFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	/** 设置(更换)页面 */
	public void onBundleData(ArrayList<Fragment> fragments) {
		// The list is kept by reference, not copied. FragmentPagerAdapter calls getItem only for
		// positions it does not yet hold a fragment for.
		mFragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
