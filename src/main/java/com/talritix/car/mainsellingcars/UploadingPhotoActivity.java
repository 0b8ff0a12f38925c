/*
 * Manages a grid of thirteen car-photo slots, each showing a placeholder drawable or a chosen
 * picture, and uploads the set. The slots are kept in three parallel lists indexed by slot: images
 * (bitmaps), mImas (path or key) and mImaNames (name). They are seeded from static lists on
 * OwnSellCarActivity or UpdateSellingcarsActivity, chosen by sharedUtils.getIsFragment(). Tapping
 * an empty slot offers camera or album, and tapping a filled slot opens a preview popup with
 * delete. Confirming calls CommonUtils.submitImages with the token fetched in initData, and
 * CloseReceiver handles the resulting broadcast and the camera's picture.
 */
package com.talritix.car.mainsellingcars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.activity.ASelectPicActivity;
import com.talritix.car.activity.ActivityCapture;
import com.talritix.car.adapter.UploadingPhotoAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.http.LodingAsyncHttpResponseHandler;
import com.talritix.car.utils.BitmapUtil;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.CommonUtils;
import com.talritix.car.utils.ImageLoaderUtils;
import com.talritix.car.utils.PathManager;
import com.talritix.car.utils.PopuUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.LoadingFragment;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import photoview.PhotoView;

/***
 * 上传图片界面
 */
public class UploadingPhotoActivity extends BaseActivity implements
		View.OnClickListener, OnAlertItemClickListener {
	private GridView gvUploadingPhoto;
	private Button btnAffirmUploading;
	/** 各位置显示的图片 **/
	private ArrayList<Bitmap> images = new ArrayList<Bitmap>();
	private UploadingPhotoAdapter adapter;
	private AlertView mAlertView;
	/**
	 * Slot last tapped in the grid; stays -1 until a tap, and album results are ignored while it
	 * is -1.
	 */
	private int mPosition = -1;
	private PopupWindow popupWindow;
	private View mGonView;
	private CloseReceiver closeReceiver;
	/**
	 * Upload token from initData's async request; null until the response arrives, and onClick
	 * refuses to submit while it is empty.
	 */
	private String token;
	/**
	 * Per-slot picture name; an empty string marks an empty slot, which is how both the grid tap
	 * and the confirm button decide what a slot holds.
	 */
	private ArrayList<String> mImaNames = new ArrayList<>();
	/**
	 * Per-slot local path or remote key, kept at the same index as images and mImaNames.
	 */
	private ArrayList<String> mImas = new ArrayList<>();
	/**
	 * One placeholder per slot; its 13 entries fix the slot count, and loops and the delete
	 * handler index it by slot position.
	 */
	private int[] defimages = new int[] { R.drawable.car_xiangji_1,
			R.drawable.car_xiangji_2, R.drawable.car_xiangji_3,
			R.drawable.car_xiangji_4, R.drawable.car_xiangji_5,
			R.drawable.car_xiangji_6, R.drawable.car_xiangji_7,
			R.drawable.car_xiangji_8, R.drawable.car_xiangji_9,
			R.drawable.car_xiangji_10, R.drawable.car_xiangji_11,
			R.drawable.car_xiangji_12, R.drawable.car_xiangji_13 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_activity_uploading_photo);
		// initData only starts a request, so the views are built before token is set.
		initData();
		initView();
		onclickListener();
		onregistBroab();
	}

	public void initView() {
		initTitle();
		if (sharedUtils.getIsFragment()) {
			// When the shared lists are empty they are seeded with 13 blanks too, so later
			// index-based reads and writes by slot find an entry.
			if (OwnSellCarActivity.images1.size() == 0) {
				for (int i = 0; i < 13; i++) {
					OwnSellCarActivity.images1.add("");
					OwnSellCarActivity.imagenameList.add("");
					mImaNames.add("");
					mImas.add("");
					images.add(BitmapFactory.decodeResource(getResources(),
							defimages[i]));
				}
			} else {
				// Copies the saved state; an empty name gets slot i's placeholder, otherwise the
				// bitmap is decoded from the matching images1 path.
				for (int i = 0; i < OwnSellCarActivity.imagenameList.size(); i++) {
					mImaNames.add(OwnSellCarActivity.imagenameList.get(i));
					mImas.add(OwnSellCarActivity.images1.get(i));
					if ("".equals(OwnSellCarActivity.imagenameList.get(i))) {
						images.add(BitmapFactory.decodeResource(getResources(),
								defimages[i]));
					} else {
						images.add(BitmapFactory
								.decodeFile(OwnSellCarActivity.images1.get(i)));
					}
				}
			}
		} else {
			if (UpdateSellingcarsActivity.images1.size() == 0) {
				for (int i = 0; i < 13; i++) {
					UpdateSellingcarsActivity.images1.add("");
					UpdateSellingcarsActivity.imagenameList.add("");
					mImaNames.add("");
					mImas.add("");
					images.add(BitmapFactory.decodeResource(getResources(),
							defimages[i]));
				}
			} else {
				for (int i = 0; i < UpdateSellingcarsActivity.imagenameList
						.size(); i++) {
					mImaNames.add(UpdateSellingcarsActivity.imagenameList
							.get(i));
					// In the update flow mImas is filled from imagenameList, not images1, so both
					// local lists hold the same strings.
					mImas.add(UpdateSellingcarsActivity.imagenameList.get(i));
				}
				// Runs over defimages.length, so imagenameList must hold at least 13 entries here.
				for (int i = 0; i < defimages.length; i++) {
					if ("".equals(UpdateSellingcarsActivity.imagenameList
							.get(i))) {
						images.add(BitmapFactory.decodeResource(getResources(),
								defimages[i]));
					} else {
						images.add(BitmapFactory
								.decodeFile(UpdateSellingcarsActivity.imagenameList
										.get(i)));
					}
				}
			}
		}
		mGonView = findViewById(R.id.gong_view);
		titleTextV.setText("上传照片");
		setPageName();
		gvUploadingPhoto = (GridView) findViewById(R.id.gv_uploading_photo);
		btnAffirmUploading = (Button) findViewById(R.id.btn_affirm_uploading);

		adapter = new UploadingPhotoAdapter(this);
		gvUploadingPhoto.setAdapter(adapter);
		adapter.onBoundData(images, mImaNames);

		gvUploadingPhoto
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						mPosition = position;
						// An empty name means nothing is chosen yet, so the camera/album sheet is
						// shown; otherwise the picture is previewed.
						if (TextUtils.isEmpty(mImaNames.get(position))) {
							mAlertView = new AlertView("上传图片", null, "取消", null,
									new String[] { "拍照", "从相册中选择" },
									UploadingPhotoActivity.this,
									AlertView.Style.ActionSheet,
									UploadingPhotoActivity.this).show();
						} else {
							View inflate = View.inflate(
									UploadingPhotoActivity.this,
									R.layout.tz_upimage_layout, null);
							TextView mTv = (TextView) inflate
									.findViewById(R.id.title_lable);
							final ImageView mTitleImage = (ImageView) inflate
									.findViewById(R.id.title_right2_image);

							// 返回
							inflate.findViewById(R.id.title_back)
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (popupWindow != null)
												popupWindow.dismiss();
										}
									});

							mTitleImage
									.setImageResource(R.drawable.delete_icon);
							// 对窗口进行赋值
							popupWindow = PopuUtils
									.showPouY(
											View.inflate(
													UploadingPhotoActivity.this,
													R.layout.jmn_activity_uploading_photo,
													null), inflate,
											UploadingPhotoActivity.this);
							// 赋值
							PhotoView viewById = (PhotoView) inflate
									.findViewById(R.id.image_iv);
							// 显示窗口
							popupWindow.showAsDropDown(mGonView);

							// In the own-sell flow the preview always uses the stored bitmap.
							if (sharedUtils.getIsFragment()) {
								viewById.setImageBitmap(images.get(position));// 设置图片显示获取到的bitmap
							} else {
								// A value starting with "/" is a local absolute path already
								// decoded into images; anything else is treated as a remote key
								// and loaded through ImageLoaderUtils.displayQiNiu.
								if (mImas.get(position).indexOf("/") == 0) {// 绝对路径
									viewById.setImageBitmap(images
											.get(position));// 设置图片显示获取到的bitmap
								} else {
									ImageLoaderUtils
											.displayQiNiu(
													mImas.get(position),
													viewById);
								}
							}
							mTitleImage
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Deleting restores the slot's placeholder and blanks
											// its path and name, so the slot counts as empty again
											// for both the grid tap and the submit check.
											images.set(
													position,
													BitmapFactory
															.decodeResource(
																	getResources(),
																	defimages[position]));
											mImas.set(position, "");
											mImaNames.set(position, "");
											adapter.notifyDataSetChanged();
											popupWindow.dismiss();
											popupWindow = null;
										}
									});
							mTv.setText("预览");
						}
					}
				});

	}

	public void onclickListener() {
		goBack.setOnClickListener(this);
		btnAffirmUploading.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.btn_affirm_uploading:// 确认上传
			// An empty name list or missing token means the screen was not set up, so nothing is
			// sent.
			if (mImaNames.size() == 0 || TextUtils.isEmpty(token)) {
				ToastUtils.showShort("网络异常，请返回重试");
				return;
			}
			boolean isTs = true;// 是否开启提示
			// Finds the first non-empty name only to learn that at least one photo exists, then
			// breaks, so a submit happens at most once per tap.
			for (String imaName : mImaNames) {
				if ("".equals(imaName)) {
					continue;
				}
				if (sharedUtils.getIsFragment()) {
					// Lists are compared by their printed form: ["a", ""] and ["a", ""] both print
					// "[a, ]", so an unchanged selection is not resent.
					if (mImaNames.toString().equals(
							OwnSellCarActivity.imagenameList.toString())) {// 相同，不走提交
						ToastUtils.showCenter("当前图片没有改变！");
					} else {
						LoadingFragment
								.showLodingDialog(getSupportFragmentManager());
						CommonUtils.submitImages(this, mImas, mImaNames, token);
					}
				} else {
					if (mImaNames.toString().equals(
							UpdateSellingcarsActivity.imagenameList.toString())) {// 相同，不走提交
						ToastUtils.showCenter("当前图片没有改变！");
					} else {
						LoadingFragment
								.showLodingDialog(getSupportFragmentManager());
						CommonUtils.submitImages(this, mImas, mImaNames, token);
					}
				}
				isTs = false;
				break;
			}
			// isTs is still true only when every name is empty.
			if (isTs) {
				ToastUtils.showShort("至少上传一张图片");
			}
			break;
		}
	}

	@Override
	public void onAlertItemClick(Object o, int position) {
		switch (position) {
		case 0:// 打开照相机
			// The camera is started without a result request; its picture returns as a
			// BROADCAST_CLOSEISSAVECAMERA broadcast handled by CloseReceiver.
			Intent intent = new Intent(this, ActivityCapture.class);
			startActivity(intent);
			break;
		case 1://打开相册
			Intent intent1 = new Intent(this, ASelectPicActivity.class);
			// Request code 11 is the one onActivityResult handles as an album pick.
			startActivityForResult(intent1, 11);
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 11:// 相册回调
			// A picture is applied only on success with data and after a slot was tapped, since
			// sentPicToNext writes at mPosition.
			if(data!=null&&resultCode==RESULT_OK&&mPosition!=-1){
				sentPicToNext(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/***
	 * 用于从图库选取照片
	 * 
	 * @param uri
	 *            选取相片的地址
	 * @return
	 */
	private String getImageUrlByAlbum(Uri uri) {
		// Resolves a content URI to a file path by reading the DATA column of the first row
		// returned.
		String[] imageItems = new String[] { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, imageItems, null, null, null);
		int columnIndex = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(columnIndex);
		return path;
	}
	/**获取到图片资源*/
	Bitmap photo;
	/**将选取的图片设置到当前位置.
	 * @param picdata*/
	private void sentPicToNext(Intent picdata) {
		// Both the album result and the camera broadcast carry the picture's path in the
		// cropImagePath extra.
		String path = picdata.getStringExtra("cropImagePath");
		 photo = BitmapUtil.getPathBitmap(path);
		images.set(mPosition, photo);// 设置进去
		// The slot stores the full path in mImas and a name derived by
		// PathManager.getCropPhotoName in mImaNames.
		String replaceAll = PathManager.getCropPhotoName(path);
		mImas.set(mPosition, path);
		mImaNames.set(mPosition, replaceAll);
		// Rebinding passes the updated lists so the grid shows the new bitmap.
		adapter.onBoundData(images, mImaNames);
	}
	/**
	 * 注册广播接收器
	 */
	private void onregistBroab() {
		// Listens for the camera picture and for the two upload-result actions.
		closeReceiver = new CloseReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastUtils.BROADCASTPIC);
		intentFilter.addAction(BroadcastUtils.BROADCASTACTIVITYPIC);
		intentFilter.addAction(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA);
		// From API 33 the receiver is registered as not exported, so it gets broadcasts only from
		// this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(closeReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(closeReceiver, intentFilter);
		}
	}

	/**
	 * 接收拍照结果；图片上传成功时关闭当前界面
	 */
	public class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The camera action carries a picture to place in the current slot; any other action
			// reports an upload result.
			if (BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA.equals(intent
					.getAction())) {
				sentPicToNext(intent);
			} else {
				// A missing isok extra counts as failure.
				boolean isok = intent.getBooleanExtra("isok", false);
				// On success in the own-sell flow the shared lists are replaced by this screen's
				// names and paths so the owner sees the uploaded set.
				if (isok) {// 上传成功，关闭界面
					if (sharedUtils.getIsFragment()) {
						OwnSellCarActivity.imagenameList.clear();
						OwnSellCarActivity.images1.clear();
						OwnSellCarActivity.imagenameList.addAll(mImaNames);
						OwnSellCarActivity.images1.addAll(mImas);
					}
					LoadingFragment.dismiss(getSupportFragmentManager());
					finish();
				} else {
					// On failure in the own-sell flow the shared lists are emptied, so the next
					// visit reseeds 13 blank slots.
					if (sharedUtils.getIsFragment()) {
						OwnSellCarActivity.imagenameList.clear();
						OwnSellCarActivity.images1.clear();
						OwnSellCarActivity.images.clear();
					}
				LoadingFragment.dismiss(getSupportFragmentManager());
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate through onregistBroab.
		unregisterReceiver(closeReceiver);
	}

	private void initData() {
		HttpRequestUtils_New
				.requestHttpGetToken(new LodingAsyncHttpResponseHandler(
						getSupportFragmentManager()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							// optString returns "" when upToken is absent, which onClick treats as
							// no token.
							JSONObject jsonObject = new JSONObject(new String(
									responseBody));
							token = jsonObject.optString("upToken");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横向
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 纵向
		}
	}
}
