package com.talritix.car.utils;

import android.os.Environment;

import com.talritix.car.base.MyApplication;

import java.io.File;

/**
 * 照片文件的存放位置
 */
public class PathManager {

	/** 照片目录(应用的外部图片目录，不可用时用内部目录)，不存在时创建 */
	public static File getPhotoDir() {
		File dir = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(MyApplication.getInstance().getFilesDir(), "photo");
		}
		dir.mkdirs();
		return dir;
	}

	/** 新的照片文件(尚未创建)，文件名不重复 */
	public static File getCropPhotoPath() {
		File dir = getPhotoDir();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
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
