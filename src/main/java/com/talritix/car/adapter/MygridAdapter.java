/*
 * Shows each CarCacheEntity's title in a grid cell and draws the cell whose index was last given
 * to setTag in blue. Every getView call inflates a new cell, so a cell that does not match keeps
 * the layout's default text colour without being reset. The list passed to the constructor is held
 * by reference, and its size is read on every getCount.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.entity.CarCacheEntity;

import java.util.ArrayList;

public class MygridAdapter extends BaseAdapter {
	private Context con;
	private ArrayList<CarCacheEntity> entities;
	/**
	 * -1 matches no cell, so no cell is blue until setTag is called.
	 */
	private int tag = -1;

	private boolean sort;

	public MygridAdapter(Context context, ArrayList<CarCacheEntity> entitys) {
		this.con = context;
		this.entities = entitys;
	}

	public MygridAdapter(Context context, ArrayList<CarCacheEntity> entitys,
			boolean issort) {
		this.con = context;
		this.entities = entitys;
		this.sort = issort;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	public void setTag(int make) {
		this.tag = make;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) View.inflate(con,
				R.layout.tz_grid_text_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.grid_tv);

		if (tag == position) {
			tv.setTextColor(con.getResources().getColor(R.color.main_blue));
		}
		tv.setText(entities.get(position).title);

		return view;
	}
}
