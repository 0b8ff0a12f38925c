/*
 * Lays out one list row as the adapter's content view with a LinearLayout of TextView buttons
 * beside it, both shifted left by a shared offset. The constructor turns the SwipeMenu's items
 * into buttons whose clicks go back to the listener with their index. setOffset, the drag in
 * SwipeMenuListView and the ValueAnimator all change that offset, and placeChildren repositions
 * both children from it. placeChildren uses measured sizes, so measurement has to happen before
 * placing.
 */
package com.talritix.car.views.swipelistview;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of SwipeMenuListView: the adapter's own row view, with the menu buttons lying to its
 * right. Swiping left slides both by the offset (0 = closed, menu width = open).
 */
class SwipeMenuLayout extends ViewGroup {

	interface OnItemClickListener {
		void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
	}

	private View mContentView;
	private final LinearLayout mMenuView;
	/**
	 * The number of px both children are moved left. setOffset keeps it between 0 and the menu's
	 * width.
	 */
	private int mOffset;
	/**
	 * SwipeMenuAdapter.getView sets this adapter position, and a button click reports it back.
	 */
	private int mPosition;
	private boolean mSwipEnable = true;
	private ValueAnimator mAnimator;

	SwipeMenuLayout(View contentView, final SwipeMenu menu, final OnItemClickListener listener) {
		super(menu.getContext());
		mMenuView = new LinearLayout(menu.getContext());
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView button = new TextView(menu.getContext());
			button.setGravity(Gravity.CENTER);
			button.setBackground(item.getBackground());
			button.setText(item.getTitle());
			button.setTextColor(item.getTitleColor());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			// A copy of i is taken so that each click listener reports its own button and not the
			// loop's last value.
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(SwipeMenuLayout.this, menu, index);
				}
			});
			// With items 90 and 120 px wide, getMenuWidth gives 210, and that is how far the row
			// can open.
			mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
		addView(mMenuView);
		setContentView(contentView);
	}

	View getContentView() {
		return mContentView;
	}

	void setContentView(View contentView) {
		if (contentView == mContentView) {
			return;
		}
		if (mContentView != null) {
			removeView(mContentView);
		}
		// A view can have only one parent, and addView throws IllegalStateException for a view
		// that already has one.
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		mContentView = contentView;
		// Index 0 makes the content the first child, so it is drawn before the menu.
		addView(contentView, 0);
	}

	int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	boolean canSwipe() {
		// A row whose menu has no buttons, or only 0-wide ones, never starts a swipe.
		return mSwipEnable && getMenuWidth() > 0;
	}

	void setSwipEnable(boolean swipEnable) {
		mSwipEnable = swipEnable;
	}

	int getMenuWidth() {
		int width = 0;
		// It adds up the layout params widths rather than measured widths, so the result is known
		// before any measure pass.
		for (int i = 0; i < mMenuView.getChildCount(); i++) {
			width += ((LinearLayout.LayoutParams) mMenuView.getChildAt(i).getLayoutParams()).width;
		}
		return width;
	}

	int getOffset() {
		return mOffset;
	}

	void setOffset(int offset) {
		// With a 210 px menu, 250 becomes 210 and -30 becomes 0.
		mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
		placeChildren();
	}

	/**
	 * It is also true for a row that is partly dragged or still animating.
	 */
	boolean isOpen() {
		return mOffset > 0;
	}

	void smoothOpen() {
		animateTo(getMenuWidth());
	}

	void smoothClose() {
		animateTo(0);
	}

	void closeNow() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		setOffset(0);
	}

	private void animateTo(int offset) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// The animation starts from the current offset, so a reversed animation carries on from
		// where the cancelled one stopped.
		mAnimator = ValueAnimator.ofInt(mOffset, offset);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
		} else {
			// the row fills the list's width whatever its own layout params say
			mContentView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, mContentView.getLayoutParams().height));
		}
		int width = mContentView.getMeasuredWidth();
		int height = mContentView.getMeasuredHeight();
		// The menu is measured exactly at the summed button width and the content's height, so the
		// buttons are as tall as the row.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The row has the content's size only. A closed menu lies past the right edge.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren();
	}

	private void placeChildren() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// For a width of 1080 and an offset of 210, the content spans -210 to 870 and the menu
		// spans 870 to 1080.
		mContentView.layout(-mOffset, 0, width - mOffset, height);
		mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
		invalidate();
	}
}
