/*
 * Price-change dialog whose onConfirm rejects empty or non-positive input with a toast and keeps
 * the dialog open; valid text is passed on unchanged.
 */
package com.talritix.car.mainbuycars;

import android.content.Context;

import com.talritix.car.clicklistener.BtConClickLin;
import com.talritix.car.utils.ToastUtils;

/**
 * 修改价格：输入新价格(万元，大于 0)，确定后回调新价格并关闭
 */
public class UpdataPriceDialog extends PriceInputDialog {

	private BtConClickLin mListener;

	public UpdataPriceDialog(Context context, String oldPrice) {
		super(context, "修改价格", "当前价格：" + oldPrice + "万", "请输入新的价格(万元)");
	}

	public void setonBtConfirmClick(BtConClickLin listener) {
		mListener = listener;
	}

	@Override
	boolean onConfirm(String price) {
		if (price.length() == 0) {
			ToastUtils.showShort("请输入新的价格");
			return false;
		}
		double value;
		try {
			value = Double.parseDouble(price);
		} catch (NumberFormatException e) {
			// Unparsable text becomes 0 so it hits the same rejection as a zero price; e.g. "0"
			// and "abc" both show the same toast.
			value = 0;
		}
		if (value <= 0) {
			ToastUtils.showShort("请输入正确的价格");
			return false;
		}
		if (mListener != null) {
			// Passes the original string, not the parsed number, so "12.50" stays "12.50".
			mListener.BtConClick(price);
		}
		return true;
	}
}
