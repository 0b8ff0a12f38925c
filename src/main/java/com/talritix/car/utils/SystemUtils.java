/*
 * Collects unrelated system helpers. Those that start other apps build an Intent and add NEW_TASK
 * where no Activity is there to start it. Camera helpers delete the previous photo, reserve a new
 * path through PathManager and start capture with request code 8, so the caller must keep the
 * returned file or Uri to read in onActivityResult. getSellType reads and may update preferences
 * through sharedUtils.
 */
package com.talritix.car.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.talritix.car.R;
import com.talritix.car.activity.MainPageActivity;
import com.talritix.car.base.MyApplication;
import com.talritix.car.mainsellingcars.MainSellCarTypeActivity;
import com.talritix.car.mainsellingcars.OwnSellCarActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

/**
 * 系统相关工具：时间、网络、电话、尺寸、版本、安装、相机
 */
public class SystemUtils {

	/** 拍照的请求码，调用方在 onActivityResult 里按 8 处理 */
	private static final int REQUEST_CODE_CAMERA = 8;

	/** 刷新列表时显示的当前时间 */
	public static String getTime() {
		// A new SimpleDateFormat per call, because the class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 提示后拨打客服电话 */
	public static void phoneNumberAlert(Activity activity) {
		// Reads the service number from resources and reuses the prompting overload.
		phoneNumberAlert(activity, activity.getString(R.string.pay_service_tell));
	}

	/** 提示后拨打电话 */
	public static void phoneNumberAlert(final Activity activity, final String tel) {
		new AlertView("拨打电话", tel, "取消", new String[] { "确定" }, null, activity, AlertView.Style.Alert,
				new OnAlertItemClickListener() {
					@Override
					public void onAlertItemClick(Object o, int position) {
						// Position 0 is the first and only entry of the button array, the confirm
						// button.
						if (position == 0) {
							phoneNumber(activity, tel);
						}
					}
				}).setCancelable(true).show();
	}

	/** 直接拨打(调用方已确认) */
	public static void phoneNumber(Context context, String tel) {
		// ACTION_CALL dials without showing the dialer and needs the CALL_PHONE permission;
		// ACTION_DIAL does not.
		startPhone(context, Intent.ACTION_CALL, tel);
	}

	/** 打开拨号盘，由用户拨出 */
	public static void dialPhoneNumber(Context context, String tel) {
		startPhone(context, Intent.ACTION_DIAL, tel);
	}

	private static void startPhone(Context context, String action, String tel) {
		Intent intent = new Intent(action, Uri.parse("tel:" + tel));
		// An Activity can start others in its own task; any other context needs NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to nearest; e.g. 10 dp at density 2.75 is 27.5 + 0.5
		// = 28 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		// Same rounding in reverse: 28 px / 2.75 = 10.18, plus 0.5 is 10.68, truncated to 10.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** View 在屏幕上的纵坐标 */
	public static int getLocationY(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];
	}

	public static int getVersion() {
		PackageInfo info = getPackageInfo();
		// 0 here, and "" in getVersionName, mean the package info could not be read.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo() {
		// Uses the application instance, so no caller Context is needed.
		Context context = MyApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void installApk(File apk, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 保存设备号(IMEI，读不到时用 ANDROID_ID) */
	public static void setSzImei(Context context) {
		String id = null;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone-state permission getDeviceId throws SecurityException; that case and a
			// null or empty result fall back to ANDROID_ID.
			id = manager == null ? null : manager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		sharedUtils.setSzImei(id);
	}

	/** 全屏(启动页)：在 setContentView 之前调用 */
	public static void customTitle(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** 删除旧照片，打开相机拍到新文件(请求码 8)，返回新文件 */
	public static File showCameraAction(File old, Activity activity) {
		File file = newPhotoFile(old);
		startCamera(activity, Uri.fromFile(file));
		return file;
	}

	/** 网页选图时拍照，同 showCameraAction，返回照片的 Uri */
	public static Uri openCameraWV(File old, Activity activity) {
		Uri uri = Uri.fromFile(newPhotoFile(old));
		startCamera(activity, uri);
		return uri;
	}

	private static File newPhotoFile(File old) {
		if (old != null && old.exists()) {
			// Only one pending photo is kept; the delete result is not checked.
			old.delete();
		}
		return PathManager.getCropPhotoPath();
	}

	private static void startCamera(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// With EXTRA_OUTPUT the camera writes the image to that Uri and the result intent may
		// carry no data, so the caller reads the file it kept.
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/** 已开通代卖服务的城市 */
	public static List<String> getConsignedCity() {
		// Arrays.asList is fixed-size, so callers cannot add to it.
		return Arrays.asList("济宁市", "宜春市");
	}

	/**
	 * 卖车入口：开通代卖的城市(或已记下 showSellTab)进卖车首页，否则直接自己卖。
	 * 与 LoginActivity.intentSellingCar 的判断相同
	 */
	public static Intent getSellType(Context context) {
		// The flag is set once the located city offers the service and is never cleared here, so
		// moving out of these cities later still opens the sell home page.
		if (!sharedUtils.getShowSellTab() && getConsignedCity().contains(sharedUtils.getLocationCity())) {
			sharedUtils.setShowSellTab(true);
		}
		return new Intent(context, sharedUtils.getShowSellTab() ? MainSellCarTypeActivity.class
				: OwnSellCarActivity.class);
	}

	/** 应用的任务里是否已有首页(MainPageActivity) */
	public static boolean startActivityIsExist(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null
				: manager.getRunningTasks(Integer.MAX_VALUE);
		if (tasks != null) {
			String main = MainPageActivity.class.getName();
			for (ActivityManager.RunningTaskInfo task : tasks) {
				// Matches either the task's root or its top activity by class name.
				if ((task.baseActivity != null && main.equals(task.baseActivity.getClassName()))
						|| (task.topActivity != null && main.equals(task.topActivity.getClassName()))) {
					return true;
				}
			}
		}
		return false;
	}
}
