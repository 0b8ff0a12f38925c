/*
 * Launches the system camera to write a new photo file, then hands a non-empty result to
 * CameraIsSaveActivity and closes. The file path is saved across recreation so the result is
 * checked against the same file.
 */
package com.talritix.car.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.PathManager;
import com.talritix.car.utils.ToastUtils;

import java.io.File;

/**
 * 拍照：用系统相机拍到新文件，拍好后交给 CameraIsSaveActivity 确认保存，本页随即关闭
 */
public class ActivityCapture extends BaseActivity {

	private static final int REQUEST_CAMERA = 1;
	private static final String KEY_PATH = "path";

	private File mPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// 拍照时本页被回收重建，照片文件沿用
			mPhoto = new File(savedInstanceState.getString(KEY_PATH));
			// Returns without starting the camera again; the camera launched before recreation
			// will still deliver its result.
			return;
		}
		mPhoto = PathManager.getCropPhotoPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showShort("没有可用的相机");
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_PATH, mPhoto.getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		// The length check catches a camera that reports success without writing the file.
		// Cancelled or empty shots are deleted so no empty files remain.
		if (resultCode == RESULT_OK && mPhoto.length() > 0) {
			Intent intent = new Intent(this, CameraIsSaveActivity.class);
			intent.putExtra("cropImagePath", mPhoto.getAbsolutePath());
			startActivity(intent);
		} else {
			mPhoto.delete();
		}
		// This screen finishes in every case, leaving CameraIsSaveActivity, if started, to
		// continue the flow.
		finish();
	}
}
