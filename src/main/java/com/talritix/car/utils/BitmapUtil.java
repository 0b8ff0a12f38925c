/*
 * Prepares camera and gallery images for display and upload. A file is decoded at reduced size,
 * turned upright by its EXIF angle and optionally stamped with a watermark in a new bitmap.
 * UpImage then shows the bitmap, writes it to a fresh JPEG and starts an upload whose result
 * arrives later by broadcast, not through its return value.
 */
package com.talritix.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.talritix.car.activity.UpXingShiZhengNewService;
import com.talritix.car.views.LoadingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的读取、旋转、加水印与上传
 */
public class BitmapUtil {

	/** 读取图片时长边的上限(像素) */
	private static final int MAX_SIDE = 1280;

	/** 按比例缩小读取本地图片，读不出时返回 null */
	public static Bitmap getPathBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions, no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the long side fits MAX_SIDE; e.g. 4000x3000: 4000/2=2000,
		// 4000/4=1000, so sample 4 gives about 1000x750. An unreadable file reports -1 sizes,
		// leaving sample 1 and a null decode.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 显示图片并上传：图片存为 jpg 文件后交给上传服务(七牛 token)，上传结果(key)由 actionName
	 * 广播返回，接收方关闭加载框。返回显示的图片
	 */
	public static Bitmap UpImage(Bitmap bitmap, ImageView imageView, Activity activity, String token,
			String actionName) {
		imageView.setImageBitmap(bitmap);
		File file = PathManager.getCropPhotoPath();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// JPEG at quality 80, matching the .jpg name from getCropPhotoPath.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// When writing fails, no loading dialog is shown and no upload starts.
			return bitmap;
		}
		if (activity instanceof FragmentActivity) {
			// The loading dialog appears only for FragmentActivity hosts; closing it is left to
			// the broadcast receiver.
			LoadingFragment.showLodingDialog(((FragmentActivity) activity).getSupportFragmentManager());
		}
		if (BroadcastUtils.BROADCAST_NEW_TRAVELPIC.equals(actionName)) {
			// 修改车源的行驶证由 UpXingShiZhengNewService 上传，它回发的正是这个广播
			Intent intent = new Intent(activity, UpXingShiZhengNewService.class);
			intent.putExtra("apply", file.getAbsolutePath());
			intent.putExtra("name", file.getName());
			intent.putExtra("to", token);
			activity.startService(intent);
		} else {
			CommonUtils.submitImage(activity, file.getAbsolutePath(), file.getName(), token, actionName);
		}
		return bitmap;
	}

	/** 照片的 EXIF 旋转角度：0、90、180 或 270 */
	public static int readPictureDegree(String path) {
		try {
			// Missing EXIF reads as ORIENTATION_NORMAL; flipped orientations and any exception
			// also map to 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException | NullPointerException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter=true smooths the rotated pixels; for 90 or 270 the result has width and height
		// swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 在图片右下角画上水印 */
	public static Bitmap createWaterMaskImage(Context context, Bitmap src, Bitmap watermark) {
		// A new ARGB_8888 bitmap the size of src, with src drawn unchanged at the origin.
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		if (watermark != null) {
			// A 10 dp margin in pixels; e.g. at density 3 it is 30 px, so a 200x100 mark on a
			// 1000x800 image is drawn at (770, 670).
			int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
			canvas.drawBitmap(watermark, src.getWidth() - watermark.getWidth() - margin,
					src.getHeight() - watermark.getHeight() - margin, null);
		}
		return result;
	}
}
