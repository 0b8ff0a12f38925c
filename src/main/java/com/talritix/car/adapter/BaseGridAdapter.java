/*
 * Feeds a grid from two parallel arrays, an icon resource and a label per position.
 */
package com.talritix.car.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;

/**
 * 图标加文字的网格(分享平台)，图标和文字按位置一一对应
 */
public class BaseGridAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Both arrays start empty, so the grid shows nothing until setData is called.
	 */
	private int[] mIcons = new int[0];
	private String[] mLabels = new String[0];

	public BaseGridAdapter(Activity activity) {
		this.mActivity = activity;
	}

	public void setData(int[] icons, String[] labels) {
		this.mIcons = icons;
		this.mLabels = labels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count comes from the labels alone. icons must have at least as many entries as
		// labels, or getView throws for the extra positions.
		return mLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return mLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is reused as is; only a missing one is inflated, and both views are
			// looked up again on each bind.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.base_grid_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.base_grid_icon)).setImageResource(mIcons[position]);
		((TextView) convertView.findViewById(R.id.base_grid_label)).setText(mLabels[position]);
		return convertView;
	}
}
