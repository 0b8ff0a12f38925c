/*
 * Shows short toasts through the application-wide context from MyApplication, either at the
 * default position or centred on screen.
 */
package com.talritix.car.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.talritix.car.base.MyApplication;

/**
 * 吐司工具：用应用的全局上下文显示，调用方不用传 Context
 */
public class ToastUtils {

	public static void showShort(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/** 屏幕中间显示 */
	public static void showCenter(String msg) {
		Toast toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
