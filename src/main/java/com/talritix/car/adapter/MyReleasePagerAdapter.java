/*
 * Adds nothing to MyFragmentAdapter; it only forwards the fragment manager and fragment list.
 */
package com.talritix.car.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 我的发布、我的置换的分页：与 MyFragmentAdapter 相同
 */
public class MyReleasePagerAdapter extends MyFragmentAdapter {

	public MyReleasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
