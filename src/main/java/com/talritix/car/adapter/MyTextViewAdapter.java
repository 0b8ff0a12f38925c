/*
 * Feeds a list of at most five strings to an AdapterView in one of two modes fixed at
 * construction. In plain mode each row is a single text view, blue for the index last passed to
 * setSelect and black otherwise. In search mode each row is a text plus an image, and a click on
 * the image reports the row index to the registered listener. onBundData and setSelect each
 * replace state and then call notifyDataSetChanged so the list rebinds.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.clicklistener.BtLuckyClickLin;

public class MyTextViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty array so getCount returns 0 until onBundData is called.
	 */
	private String[] strs = new String[] {};
	/**
	 * -1 matches no row, so nothing is highlighted until setSelect is called.
	 */
	private int mPosition = -1;
	private boolean isSearch = false;
	private BtLuckyClickLin mClick = null;

	public MyTextViewAdapter(Context con, boolean boo) {
		this.context = con;
		this.isSearch = boo;
	}

	@Override
	public int getCount() {

		// Caps the row count at five: 7 strings give 5 rows, while 3 strings give 3 rows.
		return strs.length > 4 ? 5 : strs.length;
	}

	public void setOnimageClickListener(BtLuckyClickLin clickLin) {
		this.mClick = clickLin;
	}

	public void setSelect(int position) {
		this.mPosition = position;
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

	public void onBundData(String[] str) {
		this.strs = str;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (!isSearch) {
			TextView tv = (TextView) View.inflate(context,
					R.layout.tz_tv_layout, null);
			view = tv;
			tv.setText(strs[position]);
			if (mPosition == position) {
				tv.setTextColor(context.getResources().getColor(
						R.color.main_blue));
			} else {
				tv.setTextColor(context.getResources().getColor(R.color.black));
			}
		} else {
			view = View.inflate(context,
					R.layout.tz_title_search_item_layout, null);
			TextView mTv = (TextView) view.findViewById(R.id.serach_tv);
			ImageView mImage = (ImageView) view
					.findViewById(R.id.search_image);
			mImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mClick != null) {
						mClick.BtLuckyClick(position);
					}
				}
			});
			mTv.setText(strs[position]);
		}
		return view;
	}
}
