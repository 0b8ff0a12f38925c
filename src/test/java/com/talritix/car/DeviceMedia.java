package com.talritix.car;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, as far as the photo jobs reach it: the images a test inserts, and
 * the files Android has it scan when a file's address is handed to the camera (it answers each
 * with an address of its own, where the camera writes the photo).
 */
public class DeviceMedia extends ContentProvider {
	/** Registers a fresh media store for the test. */
	public static DeviceMedia install() {
		return Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
	}

	private final List<ContentValues> mImages = new ArrayList<ContentValues>();
	private final List<String> mFiles = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put(MediaStore.Images.Media._ID, mImages.size() + 1);
		mImages.add(values);
		return ContentUris.withAppendedId(uri, mImages.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues image : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? mImages
				: new ArrayList<ContentValues>()) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = image.get(projection[i]);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		mFiles.add(arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
				MediaStore.Files.getContentUri("external"), mFiles.size()));
		return out;
	}

	/** The file the camera is to write for the address the store gave. */
	public File file(Uri uri) {
		return new File(mFiles.get((int) ContentUris.parseId(uri) - 1));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

