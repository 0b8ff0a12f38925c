/*
 * Shows each SortModel's name in the shared city row layout, hiding that layout's car_image view.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;

import java.util.List;

import sortlistview.SortModel;

/**
 * 区县列表：每行显示名称，与城市列表用同一行布局(不显示图标)
 */
public class CountrySelectAdapter extends MyBaseAdapter<SortModel> {

	public CountrySelectAdapter(Context context, List<SortModel> list) {
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.tz_item_sort_city;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		// Hidden on every bind rather than once, since recycled rows come back with the state they
		// were last given.
		holder.getView(R.id.car_image).setVisibility(View.GONE);
		TextView name = holder.getView(R.id.tv_sort);
		name.setText(datas.get(position).getName());
		return convertView;
	}
}
