/*
 * Gets an upload token from the server, then opens the gallery, crops the chosen image to a
 * 300x300 square, writes the cropped bitmap to a JPEG file and submits it with the token through
 * CommonUtils.submitImages. The steps are chained through startActivityForResult with request
 * codes 10 for the gallery, 8 for the camera and 11 for the crop, and onActivityResult passes each
 * result on to the next step. The token is set before the upload needs it, because the gallery
 * opens only after the token response.
 */
package com.talritix.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.MyAsyncHttpResponseHandler;
import com.talritix.car.utils.CommonUtils;
import com.talritix.car.utils.Misc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息
 */
public class PerfectInfoActivity extends BaseActivity {

	private ListView addreThree_list, addreTwo_list, addressOne_list;
	private List<String> initDataCity;
	private String name = "";

	private String Cityname = "";

	private String areaCode2 = "";

	private String token;

	/**
	 * Recreated before each camera or gallery request; its path is printed after cropping.
	 */
	private File outputimage = null;
	private Uri imageUri;//每次拍照都保存在这里
	/**
	 * Parallel lists of full paths and the same paths relative to external storage; each
	 * submission clears them, so they hold one image at a time.
	 */
	private ArrayList<String> imagelist = new ArrayList<String>();
	private ArrayList<String> imagenameList = new ArrayList<String>();
	private TextView mIamTv;
	private TextView mAddTv;
	private TextView mBirTv;
	private PopupWindow mPop;
	private CheckBox mCheck;
	private ImageView mOpenImaage;
	private TextView mTvSex;//性别

	private String mIdentity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();

	}

	private void initData() {
		HttpRequestUtils_New.requestHttpGetToken(new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					// The token is stored before the gallery opens so the later upload can use it;
					// a failed request or parse error leaves the gallery unopened.
					token = jsonObject.optString("upToken");
					takePhotosFromLocal();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		//判断File文件是否已经存在，如果存在删除并重新创建
		if (outputimage != null && outputimage.exists()) {
			outputimage.delete();
		}
		// The previous file is deleted first so each capture gets a fresh file; the camera writes
		// its full image to imageUri, which request code 8 then crops.
		outputimage = Misc.createFile(0);
		imageUri = Uri.fromFile(outputimage);

		//打开相机
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(cameraintent, 8);
	}

	/**
	 * 打开相册
	 */
	private void takePhotosFromLocal() {
		try {
			if (outputimage != null && outputimage.exists()) {
				outputimage.delete();
			}
			// A failure here is only printed, so the gallery still opens.
			outputimage = Misc.createFile(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 10);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routing uses only the request code. A null data intent ends the gallery and crop steps,
		// while the camera step crops imageUri either way.
		switch (requestCode) {
			case 8:
				startPhotoZoom(imageUri);
				break;
			case 10:
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			case 11:
				if (data != null) {
					sentPicToNext(data);
				}
				break;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}


	private void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a 1:1 ratio and a 300x300 result returned inline under the
		// data extra rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置是否缩放
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 11);
	}

	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();

		if (bundle != null) {
			// The crop returns the bitmap in memory, so it is compressed at quality 100 into a
			// newly created file.
			Bitmap photo = bundle.getParcelable("data");
			String imagefilepath = outputimage.toString();
			System.out.println(imagefilepath);

			FileOutputStream foutput = null;

			try {

				File mFile = Misc.createFile(0);
				try {
					mFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				foutput = new FileOutputStream(mFile);
				// 把数据写入文件
				photo.compress(Bitmap.CompressFormat.JPEG, 100, foutput);
				String picpath = mFile.toString();
				String saveTooneString = Environment.getExternalStorageDirectory().getPath() + File.separator;
				// Example: with external storage at /storage/emulated/0 and the file at
				// /storage/emulated/0/app/x.jpg, the prefix is removed, leaving the name
				// app/x.jpg.
				String toonetwoString = picpath.replaceAll(saveTooneString, "");
				imagelist.clear();
				imagenameList.clear();

				imagelist.add(picpath);
				imagenameList.add(toonetwoString);
				CommonUtils.submitImages(PerfectInfoActivity.this, imagelist, imagenameList, token);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally so it is released even when writing fails.
				if (foutput != null) {
					try {
						foutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private String imageUrl = "";

}
