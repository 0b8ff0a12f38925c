/*
 * Sets a view's height from the screen width in pixels, keeping a fixed width-to-height ratio. The
 * arithmetic is integer, and a view without layout params yet gets new ones that match the
 * parent's width.
 */
package com.talritix.car.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按屏幕宽度设置图片区域的高度
 */
public class ViewUtils {

	/** 车辆详情图片：宽高比 4:3 */
	public static void setViewHeight(View view, Activity activity) {
		setHeight(view, activity, 3, 4);
	}

	/** 首页轮播图：宽高比 5:2 */
	public static void setHomeViewHeight(View view, Activity activity) {
		setHeight(view, activity, 2, 5);
	}

	private static void setHeight(View view, Activity activity, int heightPart, int widthPart) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Multiplying before dividing keeps precision: a width of 1080 gives 1080*3/4 = 810 for
		// 4:3 and 1080*2/5 = 432 for 5:2.
		params.height = width * heightPart / widthPart;
		view.setLayoutParams(params);
	}
}
