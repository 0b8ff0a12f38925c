/*
 * Creates PopupWindows around an anchor view and can dim the host activity while one is open. Each
 * show method builds a focusable popup and applies one of the addAttri styling helpers. The
 * right-side, Y and city variants also lower window alpha to 0.7 and register a dismiss listener
 * that restores it to 1. Every style sets a background drawable, which outside-touch dismissal
 * relies on. hintKbTwo separately hides the soft keyboard.
 */
package com.talritix.car.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.talritix.car.R;

public class PopuUtils {

	public static PopupWindow showPop(View v, View popView, Context con) {
		// A full-screen popup shown below v with the preview animation; the activity is not
		// dimmed.
		PopupWindow popup = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 令第三個參數為true則可按返回鍵消失
		addAttriBute(popup, popView);
		popup.showAsDropDown(v);
		return popup;
	}

	public static PopupWindow showPopFromRight(View v, View popView,
			Context con) {
		PopupWindow popup = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 令第三個參數為true則可按返回鍵消失
		// Styling fixes the width at 70% of the screen before showing, so a 1080 px screen gives
		// 756 px. The popup then appears below v, shifted 400 px right. The dim is applied here
		// and undone by the dismiss listener.
		addAttriButeFromRight(popup, popView, con);
		changeActivity((Activity) con);
		changeActivity(popup, (Activity) con);
		popup.showAsDropDown(v, 400, 0);
		return popup;
	}

	public static PopupWindow showPopFromRight(View v, View popView,
			Context con, View view) {
		PopupWindow popup = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 令第三個參數為true則可按返回鍵消失
		addAttriButeFromRight(popup, popView, con);
		changeActivity((Activity) con);
		changeActivity(popup, (Activity) con);
		popup.showAsDropDown(v, 400, 0);
		return popup;
	}

	public static PopupWindow showPouChat(View v, View popView, Context con) {
		PopupWindow popup = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 令第三個參數為true則可按返回鍵消失
		// Transparent-background variant that leaves the activity undimmed.
		addAttributeChat(popup, popView);
		popup.showAsDropDown(v);
		return popup;
	}

	public static PopupWindow showPouY(View v, View popView, Context con) {
		PopupWindow popup = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 令第三個參數為true則可按返回鍵消失
		// Dims the activity and returns the popup without showing it, so the caller positions and
		// shows it.
		addAttriButeY(popup, popView, con);
		changeActivity((Activity) con);
		changeActivity(popup, (Activity) con);
		return popup;
	}

	public static PopupWindow showPouCity(View v, View popView, Context con) {
		// Unlike the other variants, this popup wraps its content instead of filling the screen.
		PopupWindow popup = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 令第三個參數為true則可按返回鍵消失
		addAttriButeCity(popup);
		changeActivity((Activity) con);
		changeActivity(popup, (Activity) con);
		popup.showAsDropDown(v);
		return popup;
	}

	public static void addAttriButeY(PopupWindow popup, View popView,
			Context con) {
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// An empty BitmapDrawable background is what lets outside touches and the back key dismiss
		// the popup on older Android releases.
		popup.setBackgroundDrawable(new BitmapDrawable());
	}

	public static void addAttriBute(PopupWindow popup, View popView) {
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.AnimationPreview);
	}

	public static void addAttriButeFromRight(PopupWindow popup,
			View popView, Context con) {
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Multiplying before dividing keeps integer math exact enough. update applies the new
		// width if the popup is already showing.
		popup.setWidth(SystemUtils.getScreenWidth(con) * 7 / 10);
		popup.setAnimationStyle(R.style.popUpWindow_slide);
		popup.update();
	}

	@SuppressWarnings("deprecation")
	public static void addAttributeChat(PopupWindow popup, View popView) {
		popup.setFocusable(true);
		// Touch is enabled explicitly, and a transparent ColorDrawable from the popup view's
		// resources serves as the background.
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(popView.getResources().getColor(
				R.color.transparent));
		popup.setBackgroundDrawable(cd);
	}

	public static void addAttriButeCity(PopupWindow popup) {
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Dims the whole window to 70% opacity. It stays dimmed until changeActivity(PopupWindow,
	 * Activity) or changeActivitys restores it.
	 */
	public static void changeActivity(Activity con) {
		WindowManager.LayoutParams lp = con.getWindow().getAttributes();
		lp.alpha = 0.7f;
		((Activity) con).getWindow().setAttributes(lp);
	}
	
	@SuppressLint("NewApi")
	public static void changeViewAlpha(View view) {
		// Only this one view becomes 60% opaque; the window is unaffected.
		view.setAlpha(0.6f);
	}
	
	@SuppressWarnings("deprecation")
	public static void changeActivity(PopupWindow pop, final Activity con) {
		// This replaces any dismiss listener already on pop, and a listener set afterwards would
		// drop the alpha restore.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = con.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				con.getWindow().setAttributes(lp);
			}
		});
	}
	
	public static void changeActivitys(Activity con) {
		WindowManager.LayoutParams lp = con.getWindow().getAttributes();
		// Restores full opacity immediately, without waiting for a dismiss.
		lp.alpha = 1f;
		((Activity) con).getWindow().setAttributes(lp);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hintKbTwo(Activity Con) {
		InputMethodManager imm = (InputMethodManager) Con
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when input is active and a focused view has a window token;
		// otherwise nothing happens. HIDE_NOT_ALWAYS will not hide a keyboard that was forced
		// open.
		if (imm.isActive() && Con.getCurrentFocus() != null) {
			if (Con.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(Con.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
