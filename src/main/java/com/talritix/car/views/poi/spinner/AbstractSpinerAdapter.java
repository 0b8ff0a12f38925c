/*
 * Shows a drop-down list from its own copy of the items. refreshData empties that copy, copies the
 * caller's list into it and notifies the view. Later changes to the caller's list therefore do not
 * appear until the next refresh. Each row is a plain TextView showing String.valueOf of its item,
 * so a null item prints "null".
 */
package com.talritix.car.views.poi.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down list, each showing its item's toString().
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/** Shows the given items in place of the current ones. */
	public void refreshData(List<T> objects) {
		mObjects.clear();
		mObjects.addAll(objects);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same item can get another id after a refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is already a TextView; anything else is replaced
		// by a new one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setText(String.valueOf(getItem(position)));
		return view;
	}
}
