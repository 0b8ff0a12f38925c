/*
 * Hosts a web page in a WebView and connects it to the app. The page URL, title and city come from
 * the launching Intent, and two JavaScript objects let the page close the screen, read the city,
 * start a login and open a share board. After each page load, and on resume after a login jump,
 * the activity passes a JSON object with user id, platform and curContent to the page's
 * getusercent function. File inputs in the page go through selectImage, which offers picking or
 * camera capture. The pending callback waits in mUploadMessage or uploadMessage until it is
 * answered with a result or null and cleared.
 */
package com.talritix.car.mainmy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.http.HttpUrls;
import com.talritix.car.utils.LogUtil;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.UmShareUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.CustomHomeGameShareBoard;
import com.talritix.car.views.LoadingFragment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveWayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set only by onShowFileChooser; while non-null, chosePic launches the intent it builds
	 * instead of the generic image picker.
	 */
	private WebChromeClient.FileChooserParams mFileChooserParams;
	/**
	 * Stays null in this class and is passed as-is to SystemUtils.openCameraWV.
	 */
	private File outputimage = null;// 用来保存去拍照的图片文件
	private LinearLayout mLayoutSave;
	private String mType;
	private String url;
	/**
	 * Set when wantJoinIn starts LoginActivity, so repeated page calls open only one login screen
	 * until onResume clears it.
	 */
	private boolean isJumpLoginTwo;// 登录跳转标识
	/**
	 * Single-Uri callback from the openFileChooser overloads; uploadMessage below is the Uri-array
	 * callback from onShowFileChooser.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> uploadMessage;

	/**
	 * Becomes 1 after the first login jump and is never reset here, so every later onResume sends
	 * user data to the page again.
	 */
	private int tag;

	private boolean isCango;// 跳转登录，来参加活动

	private WebView mWeb;
	private View title;
	/**
	 * Static, so it is shared by every instance; it is refreshed in each onResume and read when
	 * pages finish and when sharing.
	 */
	private static String userId;
	private String pageFinishUrl;

	// webView中拍照后的处理
	public static final int REQUEST_SELECT_FILE = 100;
	private Uri mUri = null;// 拍摄以后，把图片的来源返回
	public final static int FILECHOOSER_RESULTCODE = 10;

	/**
	 * The camera branch of onActivityResult expects this code and returns mUri instead of the
	 * intent data.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 8;// 选取图片的request码

	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_saveway);
		mType = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("Url");
		LogUtil.e("Webview----------", url);
		city = getIntent().getStringExtra("city");
		initView(mType);
	}

	/**
	 * The JavaScript objects are added before loadUrl so they already exist for the first page;
	 * the loading dialog shown here is dismissed in onPageFinished.
	 */
	private void initView(String type) {
		// 初始化头部控件
		initTitle();
		// 直接显示，不需要显示我的页面
		initBlackPage();
		mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		title = findViewById(R.id.title);
		goBack.setOnClickListener(this);
		btnAgainJiazai.setOnClickListener(this);
		titleTextV.setText(type);
		setPageName();
		mLayoutSave = (LinearLayout) findViewById(R.id.layout_onekey);
		mWeb = (WebView) findViewById(R.id.setting_webview);
		mWeb.setVisibility(View.VISIBLE);

		// 一键拨打电话
		mLayoutSave.setOnClickListener(this);

		WebSettings settings = mWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
		// js,安卓交互
		mWeb.addJavascriptInterface(new JsInterface(this), "roadHelpWebPage");
		mWeb.addJavascriptInterface(new JsInterfaceThree(this), "oneActivityWebPage");
		mWeb.loadUrl(url);
		LoadingFragment.showLodingDialog(getSupportFragmentManager());
		mWeb.setWebChromeClient(new WebChromeClient() {
			// These overloads have no @Override; they store the single-Uri callback and show the
			// same picker dialog.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				selectImage();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				selectImage();
			}

			// For Android 5.0+
			@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// An earlier array callback is answered with null before it is replaced, so that
				// request does not stay open.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
				}
				uploadMessage = filePathCallback;
				mFileChooserParams = fileChooserParams;
				boolean flag = true;
				try {
					selectImage();
				} catch (ActivityNotFoundException e) {
					uploadMessage = null;
					Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					flag = false;
				}

				return flag;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				selectImage();
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				Toast.makeText(SaveWayActivity.this, message, Toast.LENGTH_LONG).show();
				result.confirm();
				return true;
			}
		});

		mWeb.setWebViewClient(webViewClient);

	}

	@Override
	protected void onResume() {
		super.onResume();
		userId = sharedUtils.getUserId();

		// Example: userId "15" after a join request with "2" gives userid "15", curContent "2"; an
		// empty or "0" id gives userid "" and curContent "1".
		if (tag == 1) {

			JSONObject jsonO = new JSONObject();
			try {
				if (TextUtils.isEmpty(userId) || userId.equals("0")) {
					jsonO.put("userid", "");
				} else {
					jsonO.put("userid", userId);
				}
				jsonO.put("platform", "2");
				if (isCango && !TextUtils.isEmpty(userId) && !userId.equals("0")) {
					jsonO.put("curContent", "2");
				} else {
					jsonO.put("curContent", "1");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			mWeb.loadUrl("javascript:getusercent( " + jsonO.toString() + ")");

		}

		// 拍照返回,释放资源
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;

		} else if (uploadMessage != null) {
			uploadMessage.onReceiveValue(null);
			uploadMessage = null;
		}

		// 重置为没登录的状态
		if (isJumpLoginTwo) {
			// Always resets the flag to false, so wantJoinIn can launch login again.
			isJumpLoginTwo = isJumpLoginTwo ? false : true;
		}
	}

	@Override
	public void onClick(View v) {
		boolean isNetWork = SystemUtils.isNetworkAvailable(SaveWayActivity.this);
		switch (v.getId()) {
		case R.id.title_back:

			// 首页直接退出
			if (pageFinishUrl != null && pageFinishUrl.contains("index.html")) {

				onBackPressed();

			} else {

				if (mWeb.canGoBack()) {

					mWeb.goBack();

				} else {

					onBackPressed();

				}
			}

			break;

		case R.id.layout_onekey:
			SystemUtils.phoneNumberAlert(SaveWayActivity.this, "400-000-0000");
			break;

		// The network check only affects this reload button.
		case R.id.btn_base_again_jiazai:
			if (!isNetWork) {
				ToastUtils.showShort("网络异常，请稍候重试");
				return;
			}
			mWeb.loadUrl(url);
			break;
		}

	}

	// deal with handware
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Same rule as the title back button: index.html pages finish the activity, other pages
		// step back in WebView history, and without history the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack() && pageFinishUrl != null && pageFinishUrl.contains("index.html")) {

			finish();

		} else if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
			mWeb.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;

	}

	// 按 android 5.0 以上和以下分别处理选择结果
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// API 21 and up answer the Uri-array callback, older versions the single-Uri one; results
		// other than RESULT_OK leave the callback for onResume to answer with null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == FILECHOOSER_RESULTCODE) {
				if (resultCode == Activity.RESULT_OK) {
					if (uploadMessage != null) {
						Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
						// A null intent gives an array holding one null entry.
						Uri[] uris = { result };
						uploadMessage.onReceiveValue(uris);
						uploadMessage = null;
					}
				}
			} else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				if (resultCode == Activity.RESULT_OK) {
					if (mUri != null) {
						Uri[] uris = { mUri };
						if (uploadMessage != null) {
							uploadMessage.onReceiveValue(uris);
							uploadMessage = null;
						}
					}
				}
			} else if (requestCode == REQUEST_SELECT_FILE) {
				if (resultCode == Activity.RESULT_OK) {
					if (uploadMessage != null) {
						Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
						Uri[] uris = { result };
						uploadMessage.onReceiveValue(uris);
						uploadMessage = null;
					}
				}
			}
		} else {

			if (requestCode == FILECHOOSER_RESULTCODE) {
				if (resultCode == Activity.RESULT_OK) {
					if (mUploadMessage != null) {
						Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
				}
			} else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				if (resultCode == Activity.RESULT_OK) {
					if (mUri != null && mUploadMessage != null) {
						mUploadMessage.onReceiveValue(mUri);
						mUploadMessage = null;
					}
				}
			} else if (requestCode == REQUEST_SELECT_FILE) {
				if (resultCode == Activity.RESULT_OK) {
					if (mUploadMessage != null) {
						Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
				}
			}
		}

	}

	/**
	 * Runs when the picker dialog is dismissed with back or an outside tap, answering whichever
	 * callback is pending with null.
	 */
	private class ReOnCancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialogInterface) {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}

		}
	}

	/**
	 * Needs mounted external storage; without it the pending callback is answered with null and no
	 * dialog is shown. Item 0 picks a file, and any other item opens the camera.
	 */
	protected final void selectImage() {

		boolean flag = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if (!flag) {
			Toast.makeText(SaveWayActivity.this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}
		} else {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(SaveWayActivity.this);

			// 处理取消功能
			alertDialog.setOnCancelListener(new ReOnCancelListener());
			alertDialog.setTitle("上传图片");
			alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// 选择照片
						chosePic();

					} else {
						// 拍照，将图片处理后返回
						mUri = SystemUtils.openCameraWV(outputimage, SaveWayActivity.this);
					}
				}
			});

			alertDialog.show();
		}
	}

	/**
	 * 选择图片：有 FileChooserParams 时使用其 Intent，否则打开系统文件选择器
	 */
	@TargetApi(21)
	protected void chosePic() {

		// With chooser params the result comes back under REQUEST_SELECT_FILE; without them the
		// generic image picker uses FILECHOOSER_RESULTCODE.
		if (mFileChooserParams != null) {
			Intent intent = mFileChooserParams.createIntent();
			try {
				startActivityForResult(intent, REQUEST_SELECT_FILE);
			} catch (ActivityNotFoundException e) {
				// A launch failure answers and drops the array callback so the page is not left
				// waiting.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
				}
				uploadMessage = null;

			}
		} else {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

		}

	}

	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links open outside the app, http and https links load in this WebView, and
			// because true is always returned, links with any other scheme are not loaded.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			// 处理http和https开头的url
			else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Read by the back handling to detect the index.html page.
			pageFinishUrl = url;
			LoadingFragment.dismiss(getSupportFragmentManager());

			// 显示标题
			if (url.contains("uploadMassage")) {
				titleTextV.setText("评选报名");
			} else {
				titleTextV.setText(mType);
			}

			// 个性化数据显示
			boolean isNetWork = SystemUtils.isNetworkAvailable(SaveWayActivity.this);

			// Offline, the WebView is hidden and the no-network view shown; the title bar is
			// toggled only when mType equals the compared title.
			if (!isNetWork) {
				if ("道路救援".equals(mType)) {
					title.setVisibility(View.VISIBLE);
				}
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);

			} else {

				if ("道路救援".equals(mType)) {
					title.setVisibility(View.GONE);
				}

				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);

			}

			JSONObject jsonO = new JSONObject();

			try {

				if (TextUtils.isEmpty(userId) || userId.equals("0")) {
					jsonO.put("userid", "");
				} else {
					jsonO.put("userid", userId);
				}
				jsonO.put("platform", "2");
				// Unlike onResume, this always sends curContent "1".
				jsonO.put("curContent", "1");/* int 1 = 评选报名,2= 参加比赛 */
			} catch (JSONException e) {
				e.printStackTrace();
			}

			view.loadUrl("javascript:getusercent( " + jsonO.toString() + ")");

		};

	};

	/**
	 * Methods called from page script; location_city returns the city extra, which may be null if
	 * the Intent had none.
	 */
	class JsInterface {
		private Context mContext;

		public JsInterface(Context mContext) {
			this.mContext = mContext;
		}

		// 安卓返回上级页面
		@JavascriptInterface
		public void return_app() {
			finish();
		}

		@JavascriptInterface
		public String location_city() {
			return city;
		}

	}

	class JsInterfaceThree {
		private Context mContext;
		/**
		 * Created when the object is built in initView on the main thread, so posting to it moves
		 * work off the JavaScript bridge thread onto the main thread.
		 */
		Handler handler = new Handler();

		public JsInterfaceThree(Context mContext) {
			this.mContext = mContext;

		}

		// 报名跳转登录
		@JavascriptInterface
		public void wantJoinIn(String ding) {

			if (!isJumpLoginTwo) {
				Intent intent = new Intent(SaveWayActivity.this, LoginActivity.class);
				// The static mark is set before the login screen starts.
				LoginActivity.mark = 1;
				//2  参赛
				if ("2".equals(ding)) {
					isCango = true;
				} else {
					isCango = false;
				}

				startActivity(intent);

				tag = 1;
				isJumpLoginTwo = true;
			}

		}

		@JavascriptInterface
		public void shareForHim(final String json) {

			handler.post(new Runnable() {
				public void run() {
					try {

						// optString yields an empty string for missing keys; malformed JSON is
						// caught and nothing is sent or shown.
						JSONObject jsonObject = new JSONObject(json);
						String contactname = jsonObject.optString("contactname");
						String serialNumber = jsonObject.optString("serialNumber");

						// 显示评选报名部分
						JSONObject jsonO = new JSONObject();

						if (TextUtils.isEmpty(userId) || userId.equals("0")) {
							jsonO.put("userid", "");
						} else {
							jsonO.put("userid", userId);
						}
						// The share path uses platform "8" where page loads use "2".
						jsonO.put("platform", "8");
						mWeb.loadUrl("javascript:getusercent( " + jsonO.toString() + ")");

						sharePop(contactname, serialNumber);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		}

		/**
		 * The static share URL is set before setShareContent, and the board is shown at the bottom
		 * of the window's decor view.
		 */
		private void sharePop(String contactname, String serialNumber) {
			// 动态添加微信分享的网站
			UmShareUtils.addWXPlatform(SaveWayActivity.this);
			// 设置分享路径
			UmShareUtils.url = HttpUrls.WVshareC + "?platform=8";
			UmShareUtils.setShareContent(SaveWayActivity.this, "蜗牛货车梁山二手货车第一人评选活动", serialNumber + "，姓名是" + contactname,
					"homegame");
			CustomHomeGameShareBoard shareBoard = new CustomHomeGameShareBoard(SaveWayActivity.this);
			shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}

	}

}
