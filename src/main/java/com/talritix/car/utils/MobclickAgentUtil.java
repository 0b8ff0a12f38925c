/*
 * Each method sends one Umeng event through MobclickAgent.onEvent, with a string map filled from
 * sharedUtils and the caller's arguments.
 */
package com.talritix.car.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MobclickAgentUtil {

	public static void sendToUMeng(Context context,String umName){
		HashMap<String, String> umMap = new HashMap<String, String>();
		// userId is added only when logged in, whereas clickCallphoneInfo adds it unconditionally.
		// Appending "" turns the id into a string.
		if (sharedUtils.getIsLogin()) {
			umMap.put("userId",sharedUtils.getUserId()+"");
		}
		umMap.put("city", sharedUtils.getLocation());
		MobclickAgent.onEvent(context,umName,umMap);
	}
	
	public static void clickCallphoneInfo(Context context,String pageName,String phoneNum){
		HashMap<String, String> umMap = new HashMap<String, String>();
		umMap.put("userId", sharedUtils.getUserId()+"");
		umMap.put("pageName", pageName);
		umMap.put("phoneNum", phoneNum);
		MobclickAgent.onEvent(context, "click_callphone_info", umMap);
	}
	
	public static void sendToUMengShared(Context context,String umName,String carid){
		HashMap<String, String> umMap = new HashMap<String, String>();
		// No userId is sent here, only the city and the car id.
		umMap.put("city", sharedUtils.getLocation());
		umMap.put("carid", carid);
		MobclickAgent.onEvent(context,umName,umMap);
	}
}
