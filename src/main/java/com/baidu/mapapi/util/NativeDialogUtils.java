/*
 * Builds a chooser that starts navigation from a current point to a destination. Each constructor
 * fixes both points and then loads the installed map apps, keeping at most five. show() builds one
 * of two AlertViews on its first call and reuses it on later calls. With no apps, an alert offers
 * web navigation through BaiduMapNavigation. Otherwise an action sheet lists the app names, and a
 * tap picks a native launcher by package name. The app list is read only at construction.
 */
package com.baidu.mapapi.util;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.Location;
import com.baidu.mapapi.search.core.PoiInfo;
import com.talritix.car.entity.AppInfo;
import com.talritix.car.utils.NavUtils;
import com.talritix.car.utils.sharedUtils;

import java.util.List;

public class NativeDialogUtils {
	private Context context;
	private String msg = "选择您需要打开的应用";// 对话框中间显示文字
	private String msg_default = "您的手机没有安装地图导航工具，我们将打开浏览器进行web导航";// 默认对话框中间显示文字
	private String positiveStr = "继续导航";// 没有安装高德和百度时，点击继续时显示的按钮——继续
	private String negativeStr = "取消";// 没有安装高德和百度时，点击继续时显示的按钮——取消

	private List<AppInfo> apps;// 安装的应用集合
	private AlertView mAlertView;// 展示安装的应用Dialog
	private AlertView mNoAppView;// 没有安装应用时显示的Dialog
	private Location loc_now;// 当前位置参数
	private Location loc_end;// 终点位置参数

	public NativeDialogUtils(Context context, double endLatitude, double endLongitude, String endName) {
		this.context = context;
		// The start point comes from the latitude and longitude held by sharedUtils, not from a
		// parameter.
		loc_now = new Location(sharedUtils.getLatitude(), sharedUtils.getLongitude(), "当前位置");
		loc_end = new Location(endLatitude, endLongitude, endName);
		initApps();
	}

	public NativeDialogUtils(Context context, LatLng currentLatLng, PoiInfo poiInfo) {
		this.context = context;
		loc_now = new Location(currentLatLng.latitude, currentLatLng.longitude, "当前位置");
		// poiInfo.location must be non-null, and the POI name becomes the destination label.
		loc_end = new Location(poiInfo.location.latitude, poiInfo.location.longitude, poiInfo.name);
		initApps();
	}

	/**
	 * 初始化安装的地图应用信息
	 */
	private void initApps() {
		apps = NavUtils.getMapApps(context);
		// subList keeps the first five entries, so a sixth installed app never appears in the
		// sheet.
		if (apps != null && apps.size() > 5) {
			apps = apps.subList(0, 5);
		}
	}

	/**
	 * 展示dialog
	 */
	public void show() {
		// A null list and an empty list both count as no installed map app.
		if (apps == null || apps.size() == 0) {
			if (mNoAppView == null) {
				// Position 0 is the single positiveStr button, which is the only choice that
				// starts web navigation.
				mNoAppView = new AlertView("", msg_default, negativeStr, null, new String[] {
						positiveStr
				}, context, AlertView.Style.Alert, new OnAlertItemClickListener() {
					@Override
					public void onAlertItemClick(Object o, int position) {
						if (position == 0) {
							NaviParaOption para = new NaviParaOption().startPoint(BaiduMapUtils.entity2Baidu(loc_now))
									.endPoint(BaiduMapUtils.entity2Baidu(loc_end));
							BaiduMapNavigation.openWebBaiduMapNavi(para, context);
						}
					}
				});
				mNoAppView.show();
			} else {
				mNoAppView.show();
			}
			return;
		}

		// Names are kept in the same order as apps, so a tapped position indexes straight back
		// into apps.
		String others[] = new String[apps.size()];
		for (int i = 0; i < apps.size(); i++) {
			others[i] = apps.get(i).getAppName();
		}

		if (mAlertView == null) {
			mAlertView = new AlertView("选择导航应用", null, "取消", null, others, context, AlertView.Style.ActionSheet,
					new OnAlertItemClickListener() {
						@Override
						public void onAlertItemClick(Object o, int position) {
							// Positions outside the apps range are ignored.
							if (position < apps.size() && position >= 0) {
								switch (apps.get(position).getPackageName()) {
								case "com.baidu.BaiduMap":
									NavUtils.startNative_Baidu(context, loc_now, loc_end);
									break;
								case "com.autonavi.minimap":
									// This launcher is given only the destination.
									NavUtils.startNative_Gaode(context, loc_end);
									break;
								// Any other package in the list does nothing when tapped.
								default:
									break;
								}
							}
						}
					});
			mAlertView.show();
		} else {
			mAlertView.show();
		}
	}
}
