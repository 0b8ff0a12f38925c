/*
 * Finds which of two map apps is installed and launches them through view intents on their own URI
 * schemes: Baidu draws a driving route between two points, Gaode navigates to one point. Place
 * names are URI-encoded; coordinates are appended as plain numbers.
 */
package com.talritix.car.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.overlayutil.Location;
import com.talritix.car.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 调起手机上的地图应用导航
 */
public class NavUtils {

	/**
	 * Checked in this order, which the returned list keeps.
	 */
	private static final String[] MAP_PACKAGES = { "com.baidu.BaiduMap", "com.autonavi.minimap" };

	/** 已安装的导航应用 */
	public static List<AppInfo> getMapApps(Context context) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();
		for (String packageName : MAP_PACKAGES) {
			try {
				ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
				// The label comes from the installed app, so it follows the device language; a
				// missing package throws NameNotFoundException and is skipped.
				apps.add(new AppInfo(String.valueOf(pm.getApplicationLabel(info)), packageName));
			} catch (PackageManager.NameNotFoundException e) {
				// 没有安装
			}
		}
		return apps;
	}

	/** 百度地图：从 from 到 to 的驾车路线 */
	public static void startNative_Baidu(Context context, Location from, Location to) {
		// Names are encoded because spaces, "|" or "&" in them would break the query's latlng and
		// name fields.
		start(context, "baidumap://map/direction?origin=latlng:" + from.getLatitude() + "," + from.getLongitude()
				+ "|name:" + Uri.encode(from.getName()) + "&destination=latlng:" + to.getLatitude() + ","
				+ to.getLongitude() + "|name:" + Uri.encode(to.getName()) + "&mode=driving");
	}

	/** 高德地图：导航到 to */
	public static void startNative_Gaode(Context context, Location to) {
		start(context, "androidamap://navi?sourceApplication=" + Uri.encode(context.getPackageName())
				+ "&poiname=" + Uri.encode(to.getName()) + "&lat=" + to.getLatitude() + "&lon=" + to.getLongitude()
				+ "&dev=0&style=2");
	}

	private static void start(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// NEW_TASK lets non-Activity contexts start the app; if no app handles the URI,
		// startActivity throws ActivityNotFoundException.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
