/*
 * Wraps the shared Universal Image Loader singleton with display helpers. Each helper chooses its
 * own display options: plain, URL-prefixed, rounded, downsampled with a placeholder, local-file or
 * cached-list. Most helpers build fresh options on every call. The chat-list, circle and
 * local-file helpers instead create static options objects on first use and reuse them. Universal
 * Image Loader throws unless the singleton was initialised before any helper runs.
 */
package com.talritix.car.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talritix.car.R;
import com.talritix.car.http.HttpUrls;

public class ImageLoaderUtils {

	/**
	 * Fetched once at class load, so all helpers share one loader's caches and configuration.
	 */
	private static ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Filled by displayCircle on first use and reused by every later circle call.
	 */
	private static DisplayImageOptions mRoundedDisplayImageOptions;
	private static DisplayImageOptions mCropDisplayImageOptions;
	/**
	 * Shared by displayChatList and displayImageLocalFile; whichever runs first creates it.
	 */
	private static DisplayImageOptions myDisplayImageOptions;

	/**
	 * 显示图像见下面 displayDefault()
	 * 
	 * @param url
	 * @param iv
	 */
	public static void display(String url, ImageView iv) {

		// Uses the default options from the loader's configuration.
		mImageLoader.displayImage(url, iv);

	}

	public static void displayQiNiu(String url, ImageView iv) {
		// Prefixes HttpUrls.QINIU only when the URL does not already contain it, so a key "a.jpg"
		// becomes QINIU + "a.jpg" while a full URL passes unchanged. A null url throws here.
		if (url.contains(HttpUrls.QINIU)) {
			mImageLoader.displayImage(url, iv);
		} else {
			mImageLoader.displayImage(HttpUrls.QINIU + url, iv);
		}
	}

	/**
	 * 显示圆角图片
	 * 
	 * @param url
	 * @param iv
	 */
	public static void displayFillet(String url, ImageView iv) {
		// A 180 px corner radius turns small images into circles. Only the displayer is set, so
		// the builder defaults govern caching.
		mImageLoader.displayImage(url, iv,
				new DisplayImageOptions.Builder()
						.displayer(new RoundedBitmapDisplayer(180)).build());
	}

	/**
	 * 所有显示请用此方法 new Options加载引用图片使用new SimpleBitmapDisplayer()
	 * setShowStubImage指定默认显示图片。
	 * 
	 * @param url
	 * @param iv
	 */
	public static void displayDefault(String url, ImageView iv) {

		// Memory caching is off and disk caching is on. RGB_565 uses 2 bytes per pixel instead of
		// 4, so a 1000x1000 image needs about 2 MB rather than 4 MB. IN_SAMPLE_INT downsamples by
		// an integer factor, and def_list_icon shows while loading.
		mImageLoader
				.displayImage(
						url,
						iv,
						new DisplayImageOptions.Builder()
								.displayer(new SimpleBitmapDisplayer())
								.cacheInMemory(false)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
								.showStubImage(R.drawable.def_list_icon)
								.cacheOnDisk(true).build());
	}

	/**
	 * 使用new SimpleBitmapDisplayer()显示图片，不缩放，并回调加载监听。
	 * 
	 * @param url
	 * @param iv
	 * @param imageLoadingListener
	 */
	public static void displayDefault(String url, ImageView iv,
			ImageLoadingListener imageLoadingListener) {
		// Same as above but with ImageScaleType.NONE, so the bitmap is decoded at full size with
		// no stub image. The listener hears load start, completion and failure.
		mImageLoader
				.displayImage(
						url,
						iv,
						new DisplayImageOptions.Builder()
								.displayer(new SimpleBitmapDisplayer())
								.cacheInMemory(false)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.imageScaleType(ImageScaleType.NONE)
								.cacheOnDisk(true).build(),
						imageLoadingListener);
	}

	/**
	 * 获得指定大小的图片
	 * 
	 * @param url
	 * @param imageSize
	 * @param imageLoadingListener
	 */
	public static void displaySpecSize(String url, ImageSize imageSize,
			ImageLoadingListener imageLoadingListener) {

		// Loads into memory without any ImageView. The listener receives a bitmap decoded toward
		// imageSize.
		mImageLoader.loadImage(url, imageSize, imageLoadingListener);

	}

	/**
	 * 获得图片在手机里的存放路径
	 * 
	 * @param url
	 */
	public static String getImagePath(String url) {
		// If url was never saved to the disk cache, get returns null and getPath throws.
		return mImageLoader.getDiskCache().get(url).getPath();
	}

	public static void displayCache(String url, ImageView iv) {
		// Caching and downsampling match displayDefault, but there is no displayer or stub image.
		mImageLoader.displayImage(
				url,
				iv,
				new DisplayImageOptions.Builder().cacheInMemory(false)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.cacheOnDisk(true).build());
	}

	public static void displayChatList(String url, ImageView iv) {
		// The null check is unsynchronized; two threads racing here would each build an equivalent
		// options object, which is harmless.
		if (myDisplayImageOptions == null) {
			myDisplayImageOptions = getDisplayOption();
		}
		mImageLoader.displayImage(url, iv, myDisplayImageOptions);
	}

	public static void displayCircle(String url, ImageView iv) {
		if (mRoundedDisplayImageOptions == null) {
			mRoundedDisplayImageOptions = getCartypeDisplayOption();
		}
		mImageLoader.displayImage(url, iv, mRoundedDisplayImageOptions);
	}

	public static void displayImageLocalFile(String filePath, ImageView iv) {
		if (myDisplayImageOptions == null) {
			myDisplayImageOptions = getDisplayOption();
		}
		mImageLoader.displayImage("file://" + filePath, iv,
				myDisplayImageOptions);
	}

	/**
	 * def_banner_icon covers loading, failure and an empty URI; memory caching is off.
	 */
	private static DisplayImageOptions getDefaultDisplayOption() {
		DisplayImageOptions options = 
			new DisplayImageOptions.Builder().
			cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnFail(R.drawable.def_banner_icon)
			.showImageOnLoading(R.drawable.def_banner_icon)
			.showImageForEmptyUri(R.drawable.def_banner_icon)
			.build();
		return options;
	}

	/**
	 * Memory and disk caching are on, and def_list_icon covers loading, failure and an empty URI.
	 */
	private static DisplayImageOptions getDisplayOption() {
		DisplayImageOptions options = 
			new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.showImageOnFail(R.drawable.def_list_icon)
				.showImageOnLoading(R.drawable.def_list_icon)
				.showImageForEmptyUri(R.drawable.def_list_icon)
				.build();
		return options;
	}

	private static DisplayImageOptions getCartypeDisplayOption() {
		// Combines the 180 px rounded displayer with both caches and banner placeholders for
		// circular images.
		DisplayImageOptions options = 
			new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(180))
			.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.showImageOnFail(R.drawable.def_banner_icon)
				.showImageOnLoading(R.drawable.def_banner_icon)
				.showImageForEmptyUri(R.drawable.def_banner_icon)
				.build();
		return options;
	}

	private static DisplayImageOptions getCropDisplayOption() {
		DisplayImageOptions options = 
			new DisplayImageOptions.Builder().
			cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.def_list_icon)
				.showImageOnLoading(R.drawable.def_list_icon)
				.showImageForEmptyUri(R.drawable.def_list_icon)
				.build();
		return options;
	}

}
