/*
 * Forwards every received intent, with its context, to JpushUtils.parseJpush without inspecting
 * it.
 */
package com.talritix.car.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 极光推送：用户点开通知时，把推送内容交给 JpushUtils 跳转
 */
public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		JpushUtils.parseJpush(context, intent);
	}
}
