/*
 * Binds image items to grid cells, showing each item's thumbnail and falling back to the full
 * image path when the thumbnail is empty. At most one cell shows the selected mark, the one at
 * mPosition.
 */
package com.talritix.car.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talritix.car.R;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.ImageItem;
import com.talritix.car.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 相册里的图片网格：显示缩略图(没有时用原图)，标出选中的一张
 */
public class AImageGridAdapter extends MyBaseAdapter<ImageItem> {

	/**
	 * -1 matches no position, so nothing is marked until setPosition is called.
	 */
	private int mPosition = -1;

	public AImageGridAdapter(Activity activity, List<ImageItem> list) {
		super(activity, list);
	}

	/** 选中一张 */
	public void setPosition(int position) {
		mPosition = position;
		// Refreshes every visible cell so the mark moves away from the previously selected cell as
		// well.
		notifyDataSetChanged();
	}

	@Override
	public int getItemResource() {
		return R.layout.aimage_grid_item;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		ImageItem item = datas.get(position);
		ImageView image = holder.getView(R.id.aimage_grid_image);
		ImageLoaderUtils.displayImageLocalFile(
				TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath, image);
		holder.getView(R.id.aimage_grid_selected).setVisibility(position == mPosition ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
