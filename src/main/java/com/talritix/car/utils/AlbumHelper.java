/*
 * Queries the media store for all images, attaches each one's thumbnail path from a second query,
 * and groups images by bucket id in the order buckets are first met. The result lives on a
 * process-wide singleton and is reused until a refresh is requested. init must be called with a
 * Context before the first read, because both queries go through the resolver it stores.
 */
package com.talritix.car.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.talritix.car.entity.ImageBucket;
import com.talritix.car.entity.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：从媒体库读出图片，按所在相册(目录)分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver mResolver;
	private List<ImageBucket> mBuckets;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first Context's resolver is kept; later calls change nothing.
		if (mResolver == null) {
			mResolver = context.getContentResolver();
		}
	}

	/** refresh 为 false 时返回上次读出的结果 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || mBuckets == null) {
			// The cached list is returned by reference, so every caller shares it and sees changes
			// made by others.
			mBuckets = readBuckets();
		}
		return mBuckets;
	}

	private List<ImageBucket> readBuckets() {
		Map<String, String> thumbnails = readThumbnails();
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		// Sorted ascending by DATE_ADDED, so older images come first in each bucket and buckets
		// appear in the order of their oldest image.
		Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ImageItem item = new ImageItem();
					item.imageId = cursor.getString(0);
					item.imagePath = cursor.getString(1);
					// Images without a thumbnail row get a null thumbnailPath.
					item.thumbnailPath = thumbnails.get(item.imageId);
					String bucketId = cursor.getString(2);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(3);
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(bucketId, bucket);
					}
					bucket.imageList.add(item);
					// count is kept equal to the list size after each add.
					bucket.count = bucket.imageList.size();
				}
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/** 图片 id -> 缩略图路径 */
	private Map<String, String> readThumbnails() {
		Map<String, String> map = new HashMap<String, String>();
		Cursor cursor = mResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// If several thumbnail rows share an image id, the last one read wins.
					map.put(cursor.getString(0), cursor.getString(1));
				}
			} finally {
				cursor.close();
			}
		}
		return map;
	}
}
