/*
 * Sends a broadcast on every scroll change telling whether the view sits at its very bottom, using
 * action "sellingcars.isfocus" with the boolean extra isFocus: false at the bottom, true
 * elsewhere.
 */
package com.talritix.car.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MScrollView extends ScrollView {
	private Context context;
	
	public MScrollView(Context context) {
		super(context);
		this.context=context;
	}
	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public MScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// For example, a last child with bottom 2000, a height of 800 and scrollY 1200 gives d =
		// 0. With no children, getChildAt returns null and getBottom throws.
		View view = (View) getChildAt(getChildCount() - 1);
		int d = view.getBottom();
		d -= (getHeight() + getScrollY());// 滑动到最底部，d==0
		if(d==0){//滑到最底部时，广播的参数设为false
			Intent intent=new Intent("sellingcars.isfocus");
			intent.putExtra("isFocus", false);
			context.sendBroadcast(intent);
		}else{
			Intent intent=new Intent("sellingcars.isfocus");
			intent.putExtra("isFocus", true);
			context.sendBroadcast(intent);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
