/*
 * Picks the photo directory, falling back to internal storage, and hands out unique new .jpg paths
 * in it.
 */
package com.talritix.car.utils;

import android.os.Environment;

import com.talritix.car.base.MyApplication;

import java.io.File;

/**
 * 照片文件的存放位置
 */
public class PathManager {

	/**
	 * 照片目录：外部存储上应用的图片目录(上传服务按外部存储路径认出本地照片)，
	 * 不可用时用内部目录，不存在时创建
	 */
	public static File getPhotoDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ MyApplication.getInstance().getPackageName() + "/files/" + Environment.DIRECTORY_PICTURES);
		// mkdirs returns false when the directory already exists, so isDirectory separates that
		// case from a real failure.
		if (!dir.mkdirs() && !dir.isDirectory()) {
			dir = new File(MyApplication.getInstance().getFilesDir(), "photo");
			dir.mkdirs();
		}
		return dir;
	}

	/** 新的照片文件(尚未创建)，文件名不重复 */
	public static File getCropPhotoPath() {
		File dir = getPhotoDir();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		// If the timestamp name is taken, retries as IMG_<time>_1.jpg, _2 and so on, reading the
		// time again on each try.
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + i + ".jpg");
		}
		return file;
	}

	/** 路径中的文件名 */
	public static String getCropPhotoName(String path) {
		return new File(path).getName();
	}
}
