/*
 * Shows each MainHomeEntity's title as one text row in the tz_home_head_listitem layout, with
 * views found through the base adapter's holder.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.MainHomeEntity;

public class MainHeadListAdapter extends MyBaseAdapter<MainHomeEntity> {

	public MainHeadListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.tz_home_head_listitem;
	}

	@Override
	public View getItemView(int position, View convertView,
			MyBaseAdapter<MainHomeEntity>.ViewHolder holder) {

		TextView mTitle = (TextView) holder.getView(R.id.title);
		// The entry is read by position from the base adapter's data list.
		mTitle.setText(getDatas().get(position).title);

		return convertView;
	}

}
