/*
 * Binds priced service items grouped by type, showing a group heading only on the first item of
 * each run of equal type values. Each row shows the car name, a struck-through market price, and a
 * discounted price. The discounted price is drawn by TvUtils as three segments with a colour and
 * size for each.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.SensingItemEntity;
import com.talritix.car.utils.TvUtils;

public class SensingItemAdapter extends MyBaseAdapter<SensingItemEntity> {

    public SensingItemAdapter(Context context) {
	super(context);
    }

    @Override
    public int getItemResource() {
	return R.layout.tz_sensing_item_layout;
    }

    @Override
    public View getItemView(int position, View convertView,
	    ViewHolder holder) {
	TextView mTitle = (TextView) holder.getView(R.id.title);
	TextView mCarType = (TextView) holder.getView(R.id.cartype);
	TextView mMarket = (TextView) holder.getView(R.id.market_price);
	TextView mPrice = (TextView) holder.getView(R.id.price);
	// Types A, A, B give headings at positions 0 and 2. Items of one type must be adjacent,
	// otherwise that type gets a heading for each separate run.
	if (position == 0) {
	    mTitle.setVisibility(View.VISIBLE);
	    mTitle.setText(getDatas().get(position).typeName);
	} else {
	    if (getDatas().get(position - 1).type.equals(getDatas().get(
		    position).type)) {
		mTitle.setVisibility(View.GONE);
	    } else {
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(getDatas().get(position).typeName);
	    }
	}
	
	mMarket.setText("市场价 " + getDatas().get(position).marketPrice +" 元");
	mMarket.getPaint().setAntiAlias(true);
        // setFlags replaces all paint flags with strike-through plus anti-aliasing.
        mMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
        
	mCarType.setText(getDatas().get(position).carName);
	// 价格部分需要特殊处理
	TvUtils.setText(context, mPrice, new String[] { "优惠价 ",
		getDatas().get(position).singlePrice, " 元" }, new int[] {
		context.getResources().getColor(R.color.black),
		context.getResources().getColor(R.color.main_blue),
		context.getResources().getColor(R.color.black) },
		new float[] { 16, 19, 16 }, null);
	return convertView;
    }

}
