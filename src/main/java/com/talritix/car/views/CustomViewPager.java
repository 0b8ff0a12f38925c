/*
 * One flag gates both touch interception and touch handling. When the flag is false the pager
 * neither takes drags from its children nor swipes itself, while setCurrentItem still changes
 * pages.
 */
package com.talritix.car.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭左右滑动的 ViewPager(setScrollble(false) 后只能用 setCurrentItem 切换)
 */
public class CustomViewPager extends ViewPager {

	private boolean isScrollable = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollable) {
		isScrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so while disabled the superclass never sees the event and never
		// starts tracking a drag.
		return isScrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isScrollable && super.onTouchEvent(ev);
	}
}
