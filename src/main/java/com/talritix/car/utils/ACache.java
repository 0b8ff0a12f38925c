/*
 * Stores values as one file per key under an "ACache" folder in the app's files directory, with a
 * separate put overload per type: strings and JSON as UTF-8 bytes, Serializable objects by Java
 * serialization, bitmaps as PNG. Files carry no type marker, so each getter must match how the key
 * was written. Write and read errors are printed and swallowed; a failed put is silent and a
 * failed get returns null.
 */
package com.talritix.car.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地缓存：每个 key 存为应用文件目录下的一个文件(清除缓存时保留)
 */
public class ACache {

	private final File mDir;

	private ACache(File dir) {
		mDir = dir;
		mDir.mkdirs();
	}

	public static ACache get(Context context) {
		// Each call builds a new instance over the same directory; instances share data only
		// through the files, with no in-memory copy.
		return new ACache(new File(context.getFilesDir(), "ACache"));
	}

	private File file(String key) {
		// The key is the file name as-is, so putting any type under an existing key replaces the
		// earlier file.
		return new File(mDir, key);
	}

	public void put(String key, String value) {
		try {
			FileUtil.write(value.getBytes("UTF-8"), file(key));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, JSONObject value) {
		// Stored as its text, so both getAsString and getAsJSONObject can read it back.
		put(key, value.toString());
	}

	/**
	 * A value whose static type is String picks the String overload instead, so such strings are
	 * plain text and unreadable by getAsObject.
	 */
	public void put(String key, Serializable value) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, Bitmap value) {
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			try {
				// Quality 100 has no effect for PNG, which is lossless.
				value.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 没有缓存时返回 null */
	public String getAsString(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public JSONObject getAsJSONObject(String key) {
		String value = getAsString(key);
		if (value == null) {
			return null;
		}
		try {
			return new JSONObject(value);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(f);
			try {
				ObjectInputStream in = new ObjectInputStream(fis);
				// The caller must cast the result to the stored type; ClassNotFoundException and
				// corrupt data fall into the broad catch and yield null.
				return in.readObject();
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 没有缓存时返回 null */
	public Bitmap getAsBitmap(String key) {
		// decodeFile gives null both for a missing file and for data it cannot decode.
		return BitmapFactory.decodeFile(file(key).getPath());
	}

	private byte[] read(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(f);
			try {
				// The buffer is sized from the file length up front; the loop keeps reading
				// because one read may return fewer bytes than asked.
				byte[] data = new byte[(int) f.length()];
				int off = 0;
				while (off < data.length) {
					int n = in.read(data, off, data.length - off);
					// If the file shrinks during the read, the loop stops early and the rest of
					// the buffer keeps its zero bytes.
					if (n < 0) {
						break;
					}
					off += n;
				}
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
