/*
 * Sale confirmation dialog that passes whatever price was typed, even an empty string, to the
 * listener and then always closes.
 */
package com.talritix.car.mainbuycars;

import android.content.Context;

import com.talritix.car.clicklistener.BtSellcarClickLin;

/**
 * 确认已售：填成交价格(万元)，确定后回调所填价格并关闭
 */
public class SellCarPriceDialog extends PriceInputDialog {

	private BtSellcarClickLin mListener;

	public SellCarPriceDialog(Context context) {
		super(context, "确认已售", "确定该车辆已经售出吗？", "成交价格(万元)");
	}

	public void setonBtConfirmClick(BtSellcarClickLin listener) {
		mListener = listener;
	}

	@Override
	boolean onConfirm(String price) {
		// Without a listener the dialog still closes and the price is dropped.
		if (mListener != null) {
			mListener.BtSellcarConClick(price);
		}
		return true;
	}
}
