/*
 * Routes a tapped push notification to a screen. If the app's start activity already exists,
 * parseJpush handles the intent directly. Otherwise it starts MainPageActivity with the original
 * extras plus isJpush=true. customStartActivity parses the JSON under cn.jpush.android.EXTRA and
 * picks a target from its type field.
 */
package com.talritix.car.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talritix.car.activity.LoginActivity;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.activity.WebViewActivity;
import com.talritix.car.http.HttpUrls;
import com.talritix.car.mainaskbuycar.AskBuyRecommendActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushUtils {

	/**
	 * 处理推送信息
	 *
	 * @param context
	 * @param in
	 */

	public static void parseJpush(Context context, Intent in) {
		// A null context or intent ends handling silently.
		if (context == null || in == null){
			return;
		}
		if (SystemUtils.startActivityIsExist(context)) {
			customStartActivity(context, in);
		} else {
			Intent intent1 = new Intent(context,MainPageActivity.class);
			// NEW_TASK is needed because context may not be an Activity. CLEAR_TOP brings an
			// existing MainPageActivity forward instead of stacking another.
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.putExtras(in);
			intent1.putExtra("isJpush", true);
			context.startActivity(intent1);
		}
	}

	public static void customStartActivity(Context context, Intent in) {
		Bundle bundle = in.getExtras();
		if (bundle != null){
			String str = bundle.getString("cn.jpush.android.EXTRA");
			Intent myIntent = null;
			if (!TextUtils.isEmpty(str)) {
				try {
					Log.e("errostrr",str);
					JSONObject jsonObject = new JSONObject(str);
					// optString returns "" for a missing type, which matches no case, so nothing
					// starts.
					String type = jsonObject.optString("type");
					
					switch (type) {
					case "40":
						myIntent = new Intent(context,WebViewActivity.class);
						myIntent.putExtra("title", jsonObject.optString("id"));
						// The URL is HttpUrls.switchs with "/truck/api/" removed, and the payload
						// id serves as the title.
						myIntent.putExtra("Url", HttpUrls.switchs.replace("/truck/api/", "")+"/activity-h5/liangshanOne/index.html");
						break;
					case "求购":
						Intent intent;
						// Logged-out users go to login, and the id is stored in
						// LoginActivity.carId. optInt yields 0 if id is absent or not numeric;
						// "123" coerces to 123.
						if (sharedUtils.getIsLogin()) {
							intent = new Intent(context,AskBuyRecommendActivity.class);
							intent.putExtra("purchaseid",jsonObject.optString("id"));
						} else {
							intent = new Intent(context, LoginActivity.class);
							LoginActivity.jumpName = "求购匹配";
							LoginActivity.carId = jsonObject.optInt("id");
							LoginActivity.mark = 0;
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// This branch starts its own intent and leaves myIntent null, so the
						// shared start below is skipped.
						context.startActivity(intent);
						break;
					case "帖子评论":
						// post comments open nothing
						break;
					}
					if (myIntent != null) {
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(myIntent);
					}
				} catch (JSONException e) {
					// A malformed payload is printed and nothing starts.
					e.printStackTrace();
				}
			}
		}
	}
}
