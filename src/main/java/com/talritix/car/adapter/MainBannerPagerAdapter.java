/*
 * Supplies banner pages from a list of MainBannerEntity, creating an ImageView per page that loads
 * the entity's image. With more than one entry the pager appears endless and wraps around. A tap
 * on a page either follows the banner's jump or opens the photo viewer, depending on isNumber.
 */
package com.talritix.car.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talritix.car.activity.PhotoViewActivity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.utils.BannerJumpUtils;
import com.talritix.car.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：多于一张时页数取很大，页面按 position % size 循环。
 * isNumber 为 true 是首页轮播(圆点指示)，点击按 BannerJumpUtils 跳转；
 * 为 false 是车辆图片(数字指示)，点击打开大图浏览
 */
public class MainBannerPagerAdapter extends PagerAdapter {

	private List<MainBannerEntity> mList;
	private Activity mActivity;
	private boolean isNumber;

	public MainBannerPagerAdapter(List<MainBannerEntity> list, Activity activity, boolean isNumber) {
		this.mList = list;
		this.mActivity = activity;
		this.isNumber = isNumber;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages, so instantiateItem never runs the modulo by zero. A single
		// entry gives exactly one page, with no wrapping.
		return mList.size() > 1 ? Integer.MAX_VALUE : mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps a virtual position to a list index. With 3 entries, position 7 shows entry 1.
		final int index = position % mList.size();
		final MainBannerEntity entity = mList.get(index);
		ImageView imageView = new ImageView(mActivity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtils.displayDefault(entity.imgurl, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNumber) {
					BannerJumpUtils.clickBanner(entity, mActivity);
				} else {
					Intent intent = new Intent(mActivity, PhotoViewActivity.class);
					// The viewer gets a new ArrayList copy, so MainBannerEntity must be
					// Serializable. The position is sent as a 1-based string: index 1 becomes "2".
					intent.putExtra("image", new ArrayList<MainBannerEntity>(mList));
					intent.putExtra("imageposi", String.valueOf(index + 1));
					mActivity.startActivity(intent);
				}
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
