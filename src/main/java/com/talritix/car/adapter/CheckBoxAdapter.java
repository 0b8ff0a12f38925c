/*
 * Lists cached car entries as checkboxes, each labelled with the entry's title and ticked from its
 * isCheck flag.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.talritix.car.R;
import com.talritix.car.entity.CarCacheEntity;

import java.util.List;

public class CheckBoxAdapter extends BaseAdapter {

	private Context context;
	private List<CarCacheEntity> entitys;

	public CheckBoxAdapter(Context con, List<CarCacheEntity> strss) {
		this.context = con;
		this.entitys = strss;
	}

	@Override
	public int getCount() {
		return entitys.size();
	}

	@Override
	public Object getItem(int position) {
		// Item lookups here return null and id 0, so anything needing the entry by position must
		// use the list passed to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 设置CheckBox的状态
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, even when a recycled convertView is passed in. Its
		// tick is set only from the entity each time.
		convertView = View.inflate(context, R.layout.tz_checkbox_layout, null);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.more_check);
		checkBox.setText(entitys.get(position).title);
		if (entitys.get(position).isCheck) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		return convertView;
	}
}
