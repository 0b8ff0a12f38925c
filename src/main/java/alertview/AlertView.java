/*
 * Builds a dialog-like box from title, message and button texts, places it over the current
 * activity's content frame, and shows it centred (Alert) or at the bottom (ActionSheet). The
 * constructor builds every view up front. show() attaches the root and plays the in-animation.
 * dismiss() plays the out-animation and posts removeRunnable to detach the root afterwards. A
 * button click reports its position to the listener and then dismisses the box. Each root view's
 * tag points back to its AlertView, so one instance can tell whether another is showing in the
 * same content frame.
 */
package alertview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritix.car.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖在当前 Activity 内容上的提示框：Alert(居中) 或 ActionSheet(底部弹出)。
 * 点击回调的位置：取消按钮为 -1，destructive 和 others 依次为 0..n-1
 */
public class AlertView {

	public enum Style {
		ActionSheet, Alert
	}

	private static final int CANCEL_POSITION = -1;

	private final Context context;
	private final OnAlertItemClickListener onItemClickListener;
	/**
	 * This is the activity's content frame (android.R.id.content), not the window's decor view.
	 * Every AlertView on a screen is added here, and otherShowing scans its children.
	 */
	private final ViewGroup decorView;
	private final ViewGroup rootView;
	private final ViewGroup contentContainer;
	private final int gravity;

	/**
	 * True from dismiss() until removeRunnable runs. During the out-animation the root is still
	 * attached, but isShowing already reports false.
	 */
	private boolean isDismissing;
	private boolean overlap;

	/**
	 * Kept as a single instance so show() can cancel a pending removal with removeCallbacks.
	 */
	private final Runnable removeRunnable = new Runnable() {
		@Override
		public void run() {
			decorView.removeView(rootView);
			isDismissing = false;
		}
	};

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnAlertItemClickListener onItemClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;
		// Gravity places the content and also chooses the in and out animations in startAnimation.
		this.gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;

		// Destructive texts come first, then others, so positions follow that order. With
		// destructive {"Delete"} and others {"Edit", "Share"}, Delete is 0 (warn colour), Edit is
		// 1 and Share is 2.
		List<String> items = new ArrayList<String>();
		int destructiveCount = 0;
		if (destructive != null) {
			for (String s : destructive) {
				items.add(s);
			}
			destructiveCount = destructive.length;
		}
		if (others != null) {
			for (String s : others) {
				items.add(s);
			}
		}

		// The context must be an Activity, or this cast throws.
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = (ViewGroup) inflater.inflate(R.layout.alertview_root, decorView, false);
		// The tag lets otherShowing recognise this root among the content frame's children.
		rootView.setTag(this);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.alertview_content);
		// This cast needs alertview_content's parent in the root layout to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
		params.gravity = gravity;
		if (style == Style.Alert) {
			// 40dp is converted to pixels, so at density 3.0 each side margin is 120px.
			int margin = (int) (40 * context.getResources().getDisplayMetrics().density);
			params.leftMargin = margin;
			params.rightMargin = margin;
		}
		contentContainer.setLayoutParams(params);

		View content = inflater.inflate(style == Style.ActionSheet ? R.layout.alertview_actionsheet
				: R.layout.alertview_alert, contentContainer, false);
		contentContainer.addView(content);
		setText((TextView) content.findViewById(R.id.alertview_title), title);
		setText((TextView) content.findViewById(R.id.alertview_msg), msg);

		LinearLayout buttons = (LinearLayout) content.findViewById(R.id.alertview_buttons);
		if (style == Style.ActionSheet) {
			for (int i = 0; i < items.size(); i++) {
				addButton(buttons, items.get(i), i, i < destructiveCount, false);
			}
			TextView cancelView = (TextView) content.findViewById(R.id.alertview_cancel);
			if (cancel != null) {
				cancelView.setText(cancel);
				cancelView.setOnClickListener(new ItemClick(CANCEL_POSITION));
			} else {
				cancelView.setVisibility(View.GONE);
			}
		} else {
			// Up to two buttons sit side by side with cancel on the left; more are stacked with
			// cancel at the bottom.
			boolean horizontal = items.size() + (cancel == null ? 0 : 1) <= 2;
			buttons.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
			// One other button plus cancel gives 2, so the layout is horizontal with cancel first
			// on the left. Two others plus cancel gives 3, so the buttons stack and cancel is
			// added last.
			if (horizontal && cancel != null) {
				addButton(buttons, cancel, CANCEL_POSITION, false, true);
			}
			for (int i = 0; i < items.size(); i++) {
				addButton(buttons, items.get(i), i, i < destructiveCount, horizontal);
			}
			if (!horizontal && cancel != null) {
				addButton(buttons, cancel, CANCEL_POSITION, false, false);
			}
		}
		// Clicks inside the box must not reach the mask behind it.
		contentContainer.setClickable(true);
	}

	/**
	 * A null or empty text hides the view entirely, so an untitled alert shows no blank title row.
	 */
	private void setText(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
		}
	}

	/**
	 * Every button after the first gets a divider before it: 1px wide between horizontal buttons,
	 * 1px tall between stacked ones. Horizontal buttons get width 0 and weight 1, so they share
	 * the row equally.
	 */
	private void addButton(LinearLayout parent, String text, int position, boolean destructive, boolean horizontal) {
		if (parent.getChildCount() > 0) {
			View divider = new View(context);
			divider.setBackgroundColor(context.getResources().getColor(R.color.widget_divider));
			parent.addView(divider, horizontal ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
					: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.alertview_button, parent, false);
		button.setText(text);
		if (destructive) {
			button.setTextColor(context.getResources().getColor(R.color.widget_warn));
		}
		button.setOnClickListener(new ItemClick(position));
		parent.addView(button, horizontal ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private class ItemClick implements View.OnClickListener {
		private final int position;

		ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Ignores clicks once dismissing has begun, so a second tap during the out-animation
			// fires no second callback.
			if (!isShowing()) {
				return;
			}
			// The callback runs before dismiss(), while this box still counts as showing. A
			// non-overlap AlertView shown from inside the listener therefore returns without
			// appearing.
			if (onItemClickListener != null) {
				onItemClickListener.onAlertItemClick(AlertView.this, position);
			}
			dismiss();
		}
	}

	/**
	 * Does nothing while this or (unless setOverlap(true)) another AlertView is showing on the
	 * same screen.
	 */
	public AlertView show() {
		if (isShowing() || (!overlap && otherShowing())) {
			return this;
		}
		// Calling show() during the out-animation cancels the pending removal. The root stays
		// attached and the in-animation plays again.
		decorView.removeCallbacks(removeRunnable);
		isDismissing = false;
		// The root is still attached when show() is called mid-dismiss, and adding it twice would
		// throw.
		if (rootView.getParent() == null) {
			decorView.addView(rootView);
		}
		startAnimation(true);
		return this;
	}

	/**
	 * Only roots tagged with an AlertView count, and this instance is skipped, so plain content
	 * views and this box itself never block show().
	 */
	private boolean otherShowing() {
		for (int i = 0; i < decorView.getChildCount(); i++) {
			Object tag = decorView.getChildAt(i).getTag();
			if (tag instanceof AlertView && tag != this && ((AlertView) tag).isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** 播放退出动画后移除 */
	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		isDismissing = true;
		Animation out = startAnimation(false);
		// With no animation the removal is posted with zero delay, so it still runs asynchronously
		// on the view's queue.
		decorView.postDelayed(removeRunnable, out == null ? 0 : out.getDuration());
	}

	private Animation startAnimation(boolean in) {
		int res = AlertAnimateUtil.getAnimationResource(gravity, in);
		// A result of -1 means no animation for this gravity and direction. dismiss() then removes
		// the box at once.
		if (res == -1) {
			return null;
		}
		Animation animation = AnimationUtils.loadAnimation(context, res);
		contentContainer.startAnimation(animation);
		return animation;
	}

	public boolean isShowing() {
		// A box counts as shown only while attached and not fading out.
		return rootView.getParent() != null && !isDismissing;
	}

	/** true 时点击外部(遮罩)关闭 */
	public AlertView setCancelable(boolean isCancelable) {
		if (isCancelable) {
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			rootView.setOnClickListener(null);
			// Keeps the mask clickable so taps outside the box are consumed without dismissing it
			// or reaching the views underneath.
			rootView.setClickable(true);
		}
		return this;
	}

	/** true 时即使已有别的 AlertView 在显示也显示本框 */
	public AlertView setOverlap(boolean overlap) {
		this.overlap = overlap;
		return this;
	}
}
