/*
 * Measures and empties the app's internal and external cache directories; the size is summed
 * recursively over all files and formatted as KB, MB or GB.
 */
package com.talritix.car.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除(内部缓存目录和外部缓存目录)
 */
public class DataCleanManagerUtils {

	public static String getTotalCacheSize(Context context) throws Exception {
		// getExternalCacheDir can return null when external storage is unavailable; getFolderSize
		// counts null as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContent(context.getCacheDir());
		deleteContent(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContent(File dir) {
		// Deletes depth-first so each directory is empty before its own delete; the cache
		// directories themselves are kept.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContent(child);
			child.delete();
		}
	}

	private static String getFormatSize(double size) {
		double kb = size / 1024;
		// Under 1024 bytes reports "0K"; e.g. 1536 bytes is 1.5 KB, shown as "1.50KB".
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return format(kb) + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return format(mb) + "MB";
		}
		return format(gb) + "GB";
	}

	private static String format(double value) {
		// new BigDecimal(double) takes the exact binary value, then rounds half up to two places.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
