/*
 * Decides on each move event whether this layout takes a vertical drag from the nested ScrollView.
 * It reads the selection state from a static field on MainBuyCarsFragment, and item visibility and
 * view positions from the first MainBuyCarsFragment in the host activity's fragment manager. The
 * context must be a MainPageActivity, or the cast in getContextFragment throws. mTempStartY is
 * reset on down and after each move, so distanceY is the step since the last event.
 */
package com.talritix.car.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.mainbuycars.MainBuyCarsFragment;

import java.util.List;

/**
 * 此类和父类的唯一区别是：重写了onInterceptTouchEvent中的内部逻辑。
 * 该容器与内部的ScrollView嵌套，两者的滑动会被同时触发，所以需要根据选择模式、首个组件是否可见以及滑动方向
 * 来判断是否由自身拦截，从而使事件只作用在一个控件上。
 */
public class PullSelectRelativeLayout extends RelativeLayout {

	public PullSelectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PullSelectRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullSelectRelativeLayout(Context context) {
		super(context);
	}

	/**
	 * Static, so every instance shares the last seen Y.
	 */
	static public int mTempStartY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTempStartY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int mMovingY = (int) ev.getRawY();
			// Negative means the finger moved up; for example, 500 then 480 gives −20.
			int distanceY = mMovingY - mTempStartY;
			if (!getSelectStatus()) {
				// 首个组件不可见时不拦截，交由子容器处理
				if (getFirstItemIsVisible()) {
					if (distanceY < 0) {
						// 向上滑动时需要考虑ScrollView头上的paddingTop
						if (getLocationY(getTopView()) + getTopView().getPaddingTop() <= getLocationY(getBottomView())) {
							// 整个页面基本滑动上去（子ScrollView头部与自身平齐），此时交由ScrollView子容器处理
							flag = false;
						} else {
							flag = true;
						}
					} else {
						// A downward drag with the first item visible always goes to this layout.
						flag = true;
					}
				} else {
					flag = false;
				}
			} else/* 选择模式 */{
				// In selection mode with the first item visible, every move is intercepted
				// whatever its direction.
				if (getFirstItemIsVisible()) {
					if (distanceY > 0) {
						flag = true;
					} else {
						flag = true;
					}
				} else {
					// 选择模式下首个组件不可见，不可能出现的情况
					System.out.println("PullSelectRelativeLayout   选择模式，不可见，不可能出现的情况");
				}
			}
			// Updated after the decision, so the next move is measured from this point.
			mTempStartY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return flag;
	}

	/* 选中模式 */
	private boolean getSelectStatus() {
		return MainBuyCarsFragment.selectState;
	}

	/* 首个组件是否可以看到 */
	private boolean getFirstItemIsVisible() {
		MainBuyCarsFragment mainBuyCarsFragment = getContextFragment();
		// When no such fragment exists the result is false, which stops interception outside
		// selection mode.
		return getContextFragment() != null ? mainBuyCarsFragment.getFirstItemFullShow() : false;
	}

	/**
	 * Returns the first MainBuyCarsFragment in the list, or null when there is none.
	 */
	private MainBuyCarsFragment getContextFragment() {
		MainPageActivity mainActivity = (MainPageActivity) getContext();
		MainBuyCarsFragment mainBuyCarsFragment = null;
		List<Fragment> fragments = mainActivity.getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof MainBuyCarsFragment) {
				mainBuyCarsFragment = (MainBuyCarsFragment) fragment;
				break;
			}
		}
		return mainBuyCarsFragment;
	}

	/* 获取顶部TOP容器视图 */
	private View getTopView() {
		MainBuyCarsFragment mainBuyCarsFragment = getContextFragment();
		return getContextFragment() != null ? mainBuyCarsFragment.getTopView() : null;
	}

	private View getBottomView() {
		MainBuyCarsFragment mainBuyCarsFragment = getContextFragment();
		return getContextFragment() != null ? mainBuyCarsFragment.getBottomView() : null;
	}

	/* 获取某视图的Y坐标 */
	private int getLocationY(View view) {
		int[] location = new int[2];
		// Screen coordinates let the top and bottom views be compared in one frame whatever their
		// parents are.
		view.getLocationOnScreen(location);
		return location[1];
	}

}
