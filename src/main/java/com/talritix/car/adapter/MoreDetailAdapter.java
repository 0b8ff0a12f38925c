/*
 * Shows one name and value row per MoreDetailEntity.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.MoreDetailEntity;

import java.util.ArrayList;

/**
 * 车辆更多参数：每行一个名称和值
 */
public class MoreDetailAdapter extends MyBaseAdapter<MoreDetailEntity> {

	public MoreDetailAdapter(ArrayList<MoreDetailEntity> list, Context context) {
		// The arguments are passed to the superclass in its own order; a null list leaves
		// MyBaseAdapter with its empty default list.
		super(context, list);
	}

	@Override
	public int getItemResource() {
		return R.layout.more_detail_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		MoreDetailEntity entity = datas.get(position);
		TextView name = holder.getView(R.id.more_detail_name);
		name.setText(entity.getName());
		TextView value = holder.getView(R.id.more_detail_value);
		value.setText(entity.getValue());
		return convertView;
	}
}
