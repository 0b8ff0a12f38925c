/*
 * Shows cached car entries as grid cells with a title and an optional remote image. The haveImage
 * flag picks the jmn_box layout when set and the tz_mainbox layout otherwise. Each bind loads
 * imgUrl through ImageLoaderUtils.displayCache and animates the icon. onBundData refills the list
 * and refreshes the grid.
 */
package com.talritix.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.entity.CarCacheEntity;
import com.talritix.car.utils.AnimatorUtils;
import com.talritix.car.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MainMoreAdapter extends BaseAdapter {

	private Context mContext;
	private List<CarCacheEntity> entitys;
	/**
	 * Set only by the three-argument constructor; when false, cells use the tz_mainbox layout.
	 */
	private boolean haveImage = false;

	public MainMoreAdapter(Context mContext, List<CarCacheEntity> entities) {
		this.mContext = mContext;
		this.entitys = entities;
	}

	public MainMoreAdapter(Context mContext,
			List<CarCacheEntity> entities, boolean haveImage) {
		this.haveImage = haveImage;
		this.mContext = mContext;
		this.entitys = entities;
	}

	@Override
	public int getCount() {
		return entitys.size();
	}

	@Override
	public Object getItem(int i) {
		return entitys.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {// getView里实现效果
		if (view == null) {
			if (haveImage) {
				view = LayoutInflater.from(mContext).inflate(R.layout.jmn_box_gridview_item,
						null);
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.tz_mainbox_gridview_item, null);
			}

		}
		// The image loads only when imgUrl is non-empty. Otherwise the image view is cleared.
		ImageView imageView = (ImageView) view
				.findViewById(R.id.imageview_mainbox);
		if (!TextUtils.isEmpty(entitys.get(i).imgUrl)) {
			ImageLoaderUtils.displayCache(entitys.get(i).imgUrl,imageView);
			AnimatorUtils.boxScale(imageView);//给点击item添加动画效果
		} else if (imageView != null) {
			// Clearing the image also removes any picture left from an earlier entry in a reused
			// view. A missing image view is skipped.
			imageView.setImageDrawable(null);
		}

		TextView textView = (TextView) view.findViewById(R.id.textview_mainbox);
		textView.setText(entitys.get(i).title);
		return view;
	}
	
	
	/**
	 * This works on the same list object the constructor received, so the caller's list is emptied
	 * and refilled as well.
	 */
	public void onBundData(ArrayList<CarCacheEntity> entitys){
		this.entitys.clear();
		this.entitys.addAll(entitys);
		notifyDataSetChanged();
	}
}
