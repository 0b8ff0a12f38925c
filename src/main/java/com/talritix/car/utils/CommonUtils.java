/*
 * Packs image paths, names and a destination into an intent and starts an upload service from the
 * given activity. A shared flag chooses the multi-image service, and the single-image variant
 * always uses UpXingShiZhengService.
 */
package com.talritix.car.utils;

import android.app.Activity;
import android.content.Intent;

import com.talritix.car.activity.UpImageAnewService;
import com.talritix.car.activity.UpImageService;
import com.talritix.car.activity.UpXingShiZhengService;

import java.util.ArrayList;

public class CommonUtils {
	
	public static void submitImages(Activity A,ArrayList<String> img_pathlist,
			ArrayList<String> img_namelist,String to) {
		Intent intent = null;
		// When sharedUtils.getIsFragment() is true the intent goes to UpImageService, otherwise to
		// UpImageAnewService; both get identical extras.
		if (sharedUtils.getIsFragment()) {
			intent = new Intent(A, UpImageService.class);
		} else {
			intent = new Intent(A, UpImageAnewService.class);
		}
		// The path and name lists travel as parallel lists, so index i in each describes one
		// image.
		intent.putStringArrayListExtra("applylist", img_pathlist);
		intent.putStringArrayListExtra("namelist", img_namelist);
		intent.putExtra("to", to);
		A.startService(intent);
	}
	
	public static void submitImage(Activity A,String imgPath,String imgName,
			String to,String actionName) {
		Intent intent = new Intent(A, UpXingShiZhengService.class);
		intent.putExtra("apply", imgPath);
		intent.putExtra("name", imgName);
		intent.putExtra("to", to);
		intent.putExtra("actionName", actionName);
		A.startService(intent);
	}
}
