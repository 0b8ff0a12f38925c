/*
 * Adapter base that passes its constructors to MyBaseAdapter and lets subclasses decide, row by
 * row, whether swiping is enabled.
 */
package com.talritix.car.views.swipelistview;

import android.content.Context;

import com.talritix.car.base.MyBaseAdapter;

import java.util.List;

public abstract class BaseSwipListAdapter<T> extends
		MyBaseAdapter<T> {

	public BaseSwipListAdapter(Context context, List<T> objs) {
		super(context, objs);
	}

	public BaseSwipListAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns true for every row; a subclass overrides it to turn swiping off at chosen positions.
	 */
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
