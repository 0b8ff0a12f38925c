/*
 * Splash screen that shows a welcome image from the server, then after three seconds opens the
 * main page, or a guide screen on the first launch. initData fetches the image data. It caches the
 * parsed entity under "welcomeentity", and downloads the image only when the stored bitmap id
 * differs from the server's tag; otherwise it shows the cached bitmap. A tap on the image, when
 * the entity's jumpType is not "0", clears isClick so the timed message does nothing, and opens
 * the main page with the entity.
 */
package com.talritix.car.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.MainBannerEntity;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.utils.ACache;
import com.talritix.car.utils.MobclickAgentUtil;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mImage;
	private ImageView mImageTwo;
	private ImageView mImageBottom;

	private ACache aCache;
	/**
	 * Sent as the width argument of the welcome-image request.
	 */
	private String mWidth = "5";
	private MainBannerEntity mEntity;
	/**
	 * Cleared by a tap so the delayed handler message does not start a second activity.
	 */
	private boolean isClick = true;

	@TargetApi(16)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgentUtil.sendToUMeng(this, "start_app");
		setPageName("启动页面");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SystemUtils.customTitle(this);
		setContentView(R.layout.logo_layout);
		aCache = ACache.get(this);
		mImageTwo = (ImageView) findViewById(R.id.welcome_image);
		mImageTwo.setOnClickListener(this);
		initData();
		// These stored values are reset on every app start.
		sharedUtils.setIsUpdata(true);
		sharedUtils.setLocationCity("");
		// The message code is not read; any message sent to handler leads to navigation.
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	private void initData() {
		HttpRequestUtils_New.dohttpGetWelcomeBg(mWidth, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								String result = new String(responseBody);
								try {
									JSONObject jsonObject = new JSONObject(result);
									final String resCode = jsonObject.optString("resCode");
									// Only resCode "1" is handled. On failure or any other code
									// mEntity stays null, the layout's own image stays, and taps
									// are ignored.
									if ("1".equals(resCode)) {
										JSONObject jsonObject1 = jsonObject.optJSONObject("repBody");
										final String url = jsonObject1.optString("url");
										final int bitmapId = sharedUtils.getBitmapId();
										final int tag = jsonObject1.optInt("tag");
										mEntity = new MainBannerEntity();
										mEntity.jumpUrl = jsonObject1.optString("jumpUrl");
										mEntity.jumpType = jsonObject1.optString("jumptype");
										mEntity.jumpActivity = jsonObject1.optString("andriodUrl");
										mEntity.title = jsonObject1.optString("title");
										aCache.put("welcomeentity", mEntity);
										
										// Example: stored id 4 and server tag 5 means a download;
										// when it finishes, the bitmap is cached and 5 is stored.
										// The next start with tag 5 reads the cached bitmap
										// instead.
										if (bitmapId != tag || mEntity == null) {
											ImageLoader.getInstance().displayImage(url, mImageTwo,
													new ImageLoadingListener() {

														@Override
														public void onLoadingStarted(String imageUri, View view) {

														}

														@Override
														public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

														}

														@Override
														public void onLoadingComplete(String imageUri, View view,
																Bitmap loadedImage) {

															// The id is stored only after a bitmap is cached, so
															// a failed download is tried again on the next
															// start.
															if (loadedImage != null) {
																aCache.put("bitmap", loadedImage);
																sharedUtils.setBitmapId(tag);
															}
														}

														@Override
														public void onLoadingCancelled(String imageUri, View view) {

														}
													});
										} else {
											mImageTwo.setImageBitmap(aCache.getAsBitmap("bitmap"));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending three-second message, so nothing starts after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isClick) {
				// Mode 0 is MODE_PRIVATE. A stored "is_first" of true means the guide was shown
				// before; the first launch sets it and opens the guide.
				SharedPreferences sp = getSharedPreferences("isfrist", 0);
				if (sp.getBoolean("is_first", false)) {
					Intent it = new Intent(WelcomeActivity.this, MainPageActivity.class);
					startActivity(it);
				} else {
					sp.edit().putBoolean("is_first", true).commit();
					Intent it = new Intent(WelcomeActivity.this, GuiDeUitwoActivity.class);
					startActivity(it);
				}
				WelcomeActivity.this.finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// A null entity, before or without a good response, or a jumpType of "0" ignores the tap,
		// and the timer goes on as usual.
		if(null != mEntity && !"0".equals(mEntity.jumpType)){
			isClick = false;
			Intent intent = new Intent(WelcomeActivity.this, MainPageActivity.class);
			intent.putExtra("welcomeentity", mEntity);
			startActivity(intent);
			finish();
		}
	}

}
