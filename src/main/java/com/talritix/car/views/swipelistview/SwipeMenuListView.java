/*
 * Lets a finger drag a list row sideways to show its menu buttons. dispatchTouchEvent records the
 * down point and the touched row, and closes any other open row. onInterceptTouchEvent and
 * onTouchEvent both call startSwipe, which fixes the gesture as horizontal or vertical one time.
 * While the gesture is horizontal, each move sets the row's offset, and a release snaps the row
 * open or shut. setAdapter wraps the adapter so that every row is a SwipeMenuLayout and button
 * clicks reach the OnMenuItemClickListener.
 */
package com.talritix.car.views.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.lang.reflect.Method;

/**
 * A ListView whose rows slide left under the finger to show the buttons that the
 * SwipeMenuCreator put in their menu. Releasing past half the menu's width leaves it open; tapping
 * a button tells the OnMenuItemClickListener, and touching another row closes it.
 */
public class SwipeMenuListView extends ListView {
	/**
	 * These are the states of the current gesture: undecided, swiping a row, or scrolling the
	 * list. Each ACTION_DOWN resets the state to undecided.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * This is the distance in px a finger must move before the gesture counts as a drag in either
	 * direction.
	 */
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mTouchState;
	/**
	 * This is the offset of the touched row at the down event, so dragging a row that is already
	 * open continues from where it is.
	 */
	private int mStartOffset;
	private SwipeMenuLayout mTouchView;
	/**
	 * This is the row that the last release left open. It is closed by the next down event on any
	 * other row.
	 */
	private SwipeMenuLayout mOpenView;

	public interface OnMenuItemClickListener {
		/**
		 * position is the row's index in the adapter's data, index the button's in the menu.
		 * Returning false closes the menu.
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed on without a wrapper. Any other adapter is reached through the
		// wrapper's getWrappedAdapter.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_NONE;
			// When no row is under the finger, pointToPosition gives -1, getChildAt gets a
			// negative index and returns null, and mTouchView then stays null.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			if (mOpenView != null && mOpenView != mTouchView) {
				mOpenView.smoothClose();
				mOpenView = null;
			}
			if (mTouchView != null) {
				mStartOffset = mTouchView.getOffset();
			}
		}
		// Every event still goes to ListView, so taps and scrolls keep working until a swipe is
		// detected.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When startSwipe decides the gesture is horizontal, returning true takes the rest of the
		// gesture away from the row's child views, such as the buttons.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			// startSwipe is also called here because when no child took the down event, the later
			// moves come straight here and not through onInterceptTouchEvent.
			startSwipe(ev);
		}
		if (mTouchState != TOUCH_X) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// For a down at x 500 with a start offset of 0, a finger at 380 gives an offset of
			// 120. Dragging right gives a negative value, which setOffset clamps to 0.
			mTouchView.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// With a 210 px menu, an offset of 120 is more than 105, so the row opens. An offset
			// of 100 closes it.
			if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
				mTouchView.smoothOpen();
				mOpenView = mTouchView;
			} else {
				mTouchView.smoothClose();
			}
			mTouchState = TOUCH_NONE;
		}
		return true;
	}

	/**
	 * Decides once per gesture whether it swipes a row (a sideways move) or scrolls the list.
	 */
	private boolean startSwipe(MotionEvent ev) {
		if (mTouchState == TOUCH_NONE) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Vertical wins a tie. With a slop of 16 and dx equal to dy at 20, the list scrolls
			// and the row cannot be swiped for the rest of this gesture.
			if (dy > mTouchSlop && dy >= dx) {
				mTouchState = TOUCH_Y;
			} else if (dx > mTouchSlop && mTouchView != null && mTouchView.canSwipe()) {
				mTouchState = TOUCH_X;
				// the list drops its own press and scroll state for this gesture
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The cancel goes to ListView's own handler and not to this class's onTouchEvent,
				// so startSwipe is not entered again.
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (getParent() != null) {
					// This stops an enclosing parent, such as a pager, from taking the horizontal
					// gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		return mTouchState == TOUCH_X;
	}

	/**
	 * Wraps each row of the given adapter in a SwipeMenuLayout holding the creator's menu.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnItemClickListener {
		private final ListAdapter mAdapter;
		/**
		 * getMethod finds only public methods, including inherited ones, on the adapter's runtime
		 * class. When the method is null, every row can be swiped.
		 */
		private Method mSwipEnable;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// BaseSwipListAdapter decides per row whether it can be swiped
			try {
				mSwipEnable = adapter.getClass().getMethod("getSwipEnableByPosition", int.class);
			} catch (NoSuchMethodException e) {
				mSwipEnable = null;
			}
		}

		private boolean isSwipEnable(int position) {
			if (mSwipEnable == null) {
				return true;
			}
			try {
				// The method must return a boolean. Any failure to call it is rethrown as a
				// RuntimeException.
				return (Boolean) mSwipEnable.invoke(mAdapter, position);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				// A recycled row may still be open or animating, so it is reset at once before it
				// shows another position.
				layout.closeNow();
				// The old content view is passed as convertView so that the wrapped adapter can
				// reuse it.
				layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
			} else {
				// The creator runs only when a new SwipeMenuLayout is built. Recycled rows keep
				// the buttons they were built with.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu, this);
			}
			layout.setPosition(position);
			layout.setSwipEnable(isSwipEnable(position));
			return layout;
		}

		@Override
		public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
			// Without a listener, or when the listener returns false, the menu closes after the
			// click.
			boolean keepOpen = mOnMenuItemClickListener != null
					&& mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
			if (!keepOpen) {
				layout.smoothClose();
			}
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
