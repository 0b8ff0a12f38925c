/*
 * Displays cities from a JSONArray using CarelectAdapter's rows, then hides the car_image view on
 * each returned row.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talritix.car.R;

import org.json.JSONArray;

/**
 * 省内城市列表：同 CarelectAdapter(每项的 "name")，不显示图标
 */
public class PriovinceSelectAdapter extends CarelectAdapter {

	public PriovinceSelectAdapter(Context context, JSONArray cities) {
		super(context, cities);
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		View view = super.getView(position, cv, parent);
		// Applied on every call, because a recycled row may come from an earlier bind.
		view.findViewById(R.id.car_image).setVisibility(View.GONE);
		return view;
	}
}
