/*
 * Shows appraiser entries as rows with a name, phone number and count of inspected vehicles, each
 * after a fixed label and two tabs. Each row also has an icon loaded through
 * ImageLoaderUtils.displayFillet.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.AppRaiserEntity;
import com.talritix.car.utils.ImageLoaderUtils;

public class MyAppRaiserAdapter extends MyBaseAdapter<AppRaiserEntity> {

	public MyAppRaiserAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.tz_appraiser_item_layout;
	}

	@Override
	public View getItemView(int position, View convertView,
			MyBaseAdapter<AppRaiserEntity>.ViewHolder holder) {

		TextView mName = (TextView) holder.getView(R.id.name);
		mName.setText("检 测 师 :"+"\t\t" + getDatas().get(position).name);

		TextView mTell = (TextView) holder.getView(R.id.tell);
		mTell.setText("联系电话:"+"\t\t" + getDatas().get(position).tell);

		TextView mNumber = (TextView) holder.getView(R.id.number);
		// The count is followed by the vehicle unit, so 12 shows as 12台 after the label.
		mNumber.setText("检测车辆:"+"\t\t" + getDatas().get(position).number + "台");

		ImageView mIcon = (ImageView) holder.getView(R.id.raiser_icon);
		// The icon is loaded from the entity's icon value into raiser_icon on every bind.
		ImageLoaderUtils.displayFillet(getDatas().get(position).icon,mIcon);

		return convertView;
	}

}
