/*
 * Shows one image per game entry by loading the entry's listUrl into the row's image view through
 * ImageLoaderUtils.displayDefault, inside the tz_home_game_item_layout row.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.HomeGameEntity;
import com.talritix.car.utils.ImageLoaderUtils;

public class HomeGameAdapter extends MyBaseAdapter<HomeGameEntity> {

	public HomeGameAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.tz_home_game_item_layout;
	}

	@Override
	public View getItemView(int position, View convertView,
			MyBaseAdapter<HomeGameEntity>.ViewHolder holder) {

		ImageView mImage = (ImageView) holder.getView(R.id.image);
		// The entry is read by position straight from the base adapter's data list.
		ImageLoaderUtils.displayDefault(getDatas().get(position).listUrl,mImage);

		return convertView;
	}

}
