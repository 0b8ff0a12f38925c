/*
 * Writes a byte array to a file, replacing any existing content, and closes the stream even when
 * the write throws.
 */
package com.talritix.car.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class FileUtil {

	public static void write(byte[] data, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
