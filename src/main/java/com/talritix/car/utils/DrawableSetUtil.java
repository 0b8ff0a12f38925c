/*
 * Sets one compound icon on a TextView, loaded from a resource at its intrinsic size.
 */
package com.talritix.car.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 给 TextView 设置一侧的图标
 */
public class DrawableSetUtil {

	/** where 按 setCompoundDrawables 的参数顺序：1 左，2 上，3 右，4 下 */
	public static void setCompoundDrawable(Context context, TextView textView, int drawableRes, int where) {
		Drawable drawable = context.getResources().getDrawable(drawableRes);
		// setCompoundDrawables draws nothing without bounds; intrinsic size keeps the drawable's
		// own dimensions.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// The other sides get null, removing earlier icons; a where outside 1-4 clears all four.
		textView.setCompoundDrawables(where == 1 ? drawable : null, where == 2 ? drawable : null,
				where == 3 ? drawable : null, where == 4 ? drawable : null);
	}
}
