/*
 * Binds each CarListEntity to a release-list row and switches the row between two states based on
 * whether a shop phone is present. With no shopTel, the shop contact and shop sections are hidden,
 * the description block is shown, and the headline says the request is being processed. With a
 * shopTel, the shop sections are shown, the description is hidden, and the headline asks the user
 * to wait while the car is confirmed. All text fields are filled in both states.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.CarListEntity;

public class DaiMaiCarListAdapter extends MyBaseAdapter<CarListEntity> {

	public DaiMaiCarListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemResource() {
		return R.layout.jmn_headview_myrelease_item;
	}

	@Override
	public View getItemView(int position, View convertView,
			MyBaseAdapter<CarListEntity>.ViewHolder holder) {
		CarListEntity entity = getDatas().get(position);
		// --------------------控件初始化---------------------------------------
		LinearLayout llContactShop = (LinearLayout) holder
				.getView(R.id.ll_myrelease_contact_shop);
		LinearLayout llDaimaiShop = (LinearLayout) holder
				.getView(R.id.ll_myrelease_daimai_shop);
		LinearLayout llMyreleaseDesc = (LinearLayout) holder
				.getView(R.id.ll_myrelease_desc);
		TextView tvHeadView = (TextView) holder
				.getView(R.id.tv_myrelease_headview);
		// TextUtils.isEmpty treats null and an empty string alike, so either one gives the
		// processing state.
		if (TextUtils.isEmpty(entity.shopTel)) {
			llContactShop.setVisibility(View.GONE);
			llDaimaiShop.setVisibility(View.GONE);
			llMyreleaseDesc.setVisibility(View.VISIBLE);
			tvHeadView.setText("正在处理中\n请耐心等候");
		} else {
			llContactShop.setVisibility(View.VISIBLE);
			llDaimaiShop.setVisibility(View.VISIBLE);
			llMyreleaseDesc.setVisibility(View.GONE);
			tvHeadView.setText("车辆确认中\n\r\r\r请等待");
		}
		TextView tvCarType = (TextView) holder
				.getView(R.id.tv_myrelease_daimai_cartype);
		TextView tvOrderTime = (TextView) holder
				.getView(R.id.tv_myrelease_order_time);
		TextView tvContactPerson = (TextView) holder
				.getView(R.id.tv_myrelease_contact_person);
		TextView tvDaimaiShop = (TextView) holder
				.getView(R.id.tv_myrelease_daimai_shop);
		TextView tvContactShop = (TextView) holder
				.getView(R.id.tv_myrelease_contact_shop);
		// --------------------------数据显示----------------------------------------------
		tvCarType.setText(entity.modelName);
		tvOrderTime.setText(entity.releaseTime);
		// String concatenation prints a null field as the word null, so a missing tel shows as the
		// name followed by " null".
		tvContactPerson.setText(entity.contactname + " " + entity.contacttel);
		tvDaimaiShop.setText(entity.daiMaiShop);
		// These shop texts are set even when their sections are hidden, so they are ready if the
		// row later switches state.
		tvContactShop.setText(entity.shopContact + " " + entity.shopTel);
		return convertView;
	}
}
