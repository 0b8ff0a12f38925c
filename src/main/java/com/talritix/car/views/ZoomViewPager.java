/*
 * A ViewPager whose pages come from a list of ZoomItem. CustomPagerAdapter adds and removes each
 * item's root view. OnPageChangeListenerDelegate resizes each item's animation view as the user
 * drags. The two views on either side of the drag get margins interpolated with FloatEvaluator:
 * the page being left grows its margin while the incoming page shrinks its own. Call initList
 * before getAdapterDefault is attached, because the adapter and the listener both read the current
 * list.
 */
package com.talritix.car.views;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talritix.car.entity.ZoomItem;
import com.talritix.car.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ZoomViewPager extends ViewPager {
	private static final String LOG_TAG = "ZoomViewPager";
	/**
	 * Stays -1 until initList sets it to the list size minus two.
	 */
	public int realSize = -1;
	public List<ZoomItem> list = new ArrayList<>();
	private CustomPagerAdapter mAdapterDefault = null;

	public ZoomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public void initList(List<ZoomItem> list) {
		this.list = list;
		realSize = list.size() - 2;
	}

	public ZoomViewPager(Context context) {
		super(context);
		this.mContext = context;
	}

    /**
     * Created once on first call and then reused, so every caller gets the same adapter bound to
     * the current list.
     */
    public CustomPagerAdapter getAdapterDefault() {
		if (mAdapterDefault == null) {
			mAdapterDefault = new CustomPagerAdapter();
		}
		return mAdapterDefault;
    }

    public void setOnPageChangeListenerDelegate(ZoomViewPager.OnPageChangeListenerDelegate listener) {
		super.setOnPageChangeListener(listener);
    }


	public Context mContext;
	private static final int START_COLOR = Color.parseColor("#FFFFFF");
	private static final int END_COLOR = Color.parseColor("#F2F2F2");
	private static final int CHANGE_PX = 10;

	/**
	 * custom float evaluator
	 *
	 */
	public static class FloatEvaluator implements TypeEvaluator<Number> {
		/**
		 * Straight linear interpolation: fraction 0.25 from 0 to 20 gives 0 + 0.25 × 20 = 5.
		 */
		public Float evaluate(float fraction, Number startValue,
				Number endValue) {
			float startFloat = startValue.floatValue();
			return (float) (startFloat + fraction
					* (endValue.floatValue() - startFloat));
		}
	}

	/**
	 * An inner class rather than a static one, because it reads the pager's list and mContext.
	 */
	public class OnPageChangeListenerDelegate implements
			ViewPager.OnPageChangeListener {

		private FloatEvaluator floatEvaluator = new FloatEvaluator();

		private View ciew;

		public OnPageChangeListenerDelegate(View view) {
			this.ciew = view;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Switches the given view to a hardware layer whenever the scroll state changes;
			// onPageSelected switches it back to no layer.
			ciew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			RelativeLayout view = null;

			// On the last index there is no next page, so only the current page is resized.
			if (position != list.size() - 1) {
				view = list.get(position + 1)
						.getAnimationView();
			}

			RelativeLayout preView = list.get(position)
					.getAnimationView();

			// The incoming page's value runs from -px to 0, and its absolute value is used. The
			// outgoing page runs from 0 to px. With px = 30 and offset 0.5, both get a margin of
			// 15.
			float currentChangeValue = (float) floatEvaluator.evaluate(
					positionOffset, -getChangePx(), 0);
			float preCurrentChangeValue = (float) floatEvaluator.evaluate(
					positionOffset, 0, getChangePx());

			if (position != list.size() - 1) {
				executeAnimator(view, Math.abs(currentChangeValue));
			}

			executeAnimator(preView, preCurrentChangeValue);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onPageSelected(int position) {
			ciew.setLayerType(View.LAYER_TYPE_NONE, null);
		}

		/**
		 * change dip to px
		 */
		public int getChangePx() {
			// Runs the 10-unit CHANGE_PX through SystemUtils.dip2px on each call.
			return SystemUtils.dip2px(mContext, CHANGE_PX);
		}

	}

	/**
	 * execute animator of my view
	 */
	private void executeAnimator(RelativeLayout view,
			float currentChangeValue) {

		// Both -1 arguments are MATCH_PARENT, so only the margins change the view's size.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -1);
		int marginsValue = (int) currentChangeValue;

		// Top and bottom use three times the side margin; a value of 15 gives margins of 15, 45,
		// 15 and 45.
		params.setMargins(marginsValue, marginsValue * 3, marginsValue, marginsValue * 3);

		view.setLayoutParams(params);
		view.requestLayout();
	}

	public class CustomPagerAdapter extends
			android.support.v4.view.PagerAdapter {


        @Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// With an empty or null list no view is added, and null is returned as the page
			// object.
			if (list == null || list.size() == 0) {
				return view;
			} else {
				// Each position's page is the root view of the list item at that index, with no
				// wrap-around mapping.
				view = list.get(position).getRootView();
			}
			container.addView(view);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (list == null || list.size() == 0) {
			} else {
				container.removeView(list.get(position).getRootView());
			}
		}

    }
}
