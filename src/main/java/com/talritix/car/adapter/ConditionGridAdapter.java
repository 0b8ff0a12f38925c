/*
 * Turns a fixed-slot list of filter values into one tag per chosen value. Rows are bound by
 * casting the row view to a TextView, so condition_grid_item's root must be a TextView.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 当前筛选条件：每个已选的条件一个标签，行视图是 TextView(点击时按文字找回条件)
 */
public class ConditionGridAdapter extends MyBaseAdapter<String> {

	public ConditionGridAdapter(Context context) {
		super(context);
	}

	/** slots 按条件固定位置存放，未选的为空串，只显示非空的 */
	public void onBundData(ArrayList<String> slots) {
		ArrayList<String> conditions = new ArrayList<String>();
		for (String s : slots) {
			// Null and empty slots are skipped: {"SUV", "", "2015"} becomes two tags, "SUV" and
			// "2015". A new list is built each time, so the caller's slots list is left unchanged.
			if (s != null && s.length() > 0) {
				conditions.add(s);
			}
		}
		onBoundData(conditions);
	}

	@Override
	public int getItemResource() {
		return R.layout.condition_grid_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		((TextView) convertView).setText(datas.get(position));
		return convertView;
	}
}
