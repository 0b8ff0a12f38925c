package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu navigation SDK (com.baidu.mapapi.navi): web navigation opens the web route
 * page between the two points in a browser, as a VIEW intent.
 */
public class BaiduMapNavigation {

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		Uri uri = Uri.parse("http://api.map.baidu.com/direction").buildUpon()
				.appendQueryParameter("origin", point(para.mStartPoint))
				.appendQueryParameter("destination", point(para.mEndPoint))
				.appendQueryParameter("mode", "driving")
				.appendQueryParameter("coord_type", "bd09ll")
				.appendQueryParameter("output", "html")
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static String point(LatLng latLng) {
		return latLng.latitude + "," + latLng.longitude;
	}
}
