/*
 * Creates an empty photo file at a fresh PathManager path; type is not read, and a creation error
 * is printed while the file is still returned.
 */
package com.talritix.car.utils;

import java.io.File;

/**
 * 杂项工具
 */
public class Misc {

	/** 新建一个空文件；type 0 是相机输出的照片(调用方只用这一种) */
	public static File createFile(int type) {
		File file = PathManager.getCropPhotoPath();
		try {
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
}
