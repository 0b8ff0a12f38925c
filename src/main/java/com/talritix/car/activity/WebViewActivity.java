/*
 * Shows a web page in a WebView and lets the page and the app call each other. The page can start
 * a login or open a share board through a JavaScript object named "CallAppFunction". After each
 * page load, and on resume when tag is 1, the app calls the page's getusercent function with a
 * JSON object holding the user id. File uploads from the page go through a dialog that offers a
 * picker or the camera. Two pending upload callbacks are shared by selectImage, chosePic,
 * onActivityResult, onResume and the cancel listener. Each path hands over a value, possibly null,
 * and clears the field, so the page can ask again.
 */
package com.talritix.car.activity;

import android.annotation.TargetApi;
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
import android.os.Message;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.LogUtil;
import com.talritix.car.utils.MobclickAgentUtil;
import com.talritix.car.utils.SystemUtils;
import com.talritix.car.utils.ToastUtils;
import com.talritix.car.utils.UmShareUtils;
import com.talritix.car.utils.sharedUtils;
import com.talritix.car.views.CustomShareBoard;
import com.talritix.car.views.LoadingFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Public and static, so other classes can read it without an instance. It is set true by the
	 * share handler and reset on create, on a new intent and in reLoadPage.
	 */
	public static boolean IsSharingLuckDraw = false;

	/**
	 * Request codes that pick a branch in onActivityResult: the generic image chooser, the camera
	 * Uri held in mUri, and the intent built from FileChooserParams.
	 */
	public static final int FILECHOOSER_RESULTCODE = 0x000A;

	public static final int REQUEST_CODE_PICK_IMAGE = 0x0008;

	public static final int REQUEST_SELECT_FILE = 100;

	private String mType;
	private String url;
	private String city;
	private String pageFinishUrl;
	private WebView mWeb;
	private View title;

	/**
	 * Callback for the older openFileChooser overloads, which take a single Uri; uploadMessage
	 * serves onShowFileChooser, which takes a Uri array.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> uploadMessage;
	/**
	 * Kept so chosePic can build the chooser intent the page asked for; it is set only by
	 * onShowFileChooser.
	 */
	private WebChromeClient.FileChooserParams mFileChooserParams;

	private File outputimage = null;

	private boolean isJumpLoginTwo;
	private boolean isCango;
	private int tag;

	/**
	 * Static and refreshed from sharedUtils in every onResume, so a page load after a login sends
	 * the new id.
	 */
	private static String userId;
	private Uri mUri = null;

	private final int MSG_SHARE_LUCKDRAW = 0x65;

	//分享控制器
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * When true, which is the default, the title bar shows the intent's "title" extra rather than
	 * the page title.
	 */
	private boolean mIsUseIntentTitle = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_webview_layout);

		Intent intent = getIntent();
		mType = intent.getStringExtra("title");
		url = intent.getStringExtra("Url");
		mIsUseIntentTitle = intent.getBooleanExtra("isUseIntentTitle", true);
		LogUtil.e("Webview----------", url);
		city = intent.getStringExtra("city");
		UmShareUtils.addWXPlatform(this);
		initView();

		// A fresh instance starts with no share in progress.
		IsSharingLuckDraw = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IsSharingLuckDraw = false;
		// Only a relaunch carrying isFromLogin reloads, with the "Url" and "title" extras that
		// loginFromH5 also puts on its intent; other relaunches keep the current page.
		boolean isFromLogin = intent.getBooleanExtra("isFromLogin", false);
		if (isFromLogin) {
			mType = intent.getStringExtra("title");
			url = intent.getStringExtra("Url");
			mWeb.loadUrl(url);
		}
	}

	private void initView() {
		initTitle();
		initBlackPage();
		// The base layout's pull list is not used here, and onPageFinished keeps it hidden.
		mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		title = (View) findViewById(R.id.title);

		goBack.setOnClickListener(this);
		btnAgainJiazai.setOnClickListener(this);
		setPageName();

		mWeb = (WebView) findViewById(R.id.setting_webview);
		mWeb.setVisibility(View.VISIBLE);
		WebSettings ws = mWeb.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setLoadWithOverviewMode(true);
		// Only the @JavascriptInterface methods of JsInterfaceLottery can be called from the page
		// under this name.
		mWeb.addJavascriptInterface(new JsInterfaceLottery(this), "CallAppFunction");
		mWeb.loadUrl(url);

		// Stays up until onPageFinished dismisses it.
		LoadingFragment.showLodingDialog(getSupportFragmentManager());

		mWeb.setWebChromeClient(new WebChromeClient() {
			// Older WebView versions call these overloads by name; they are not part of the public
			// WebChromeClient API, so they carry no @Override. All three store the single-Uri
			// callback.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				selectImage();
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// The WebView waits for every callback it hands out, so an earlier one that was
				// never answered is answered with null first.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
				}
				uploadMessage = filePathCallback;

				mFileChooserParams = fileChooserParams;

				boolean result = true;
				try {
					selectImage();

				} catch (ActivityNotFoundException e) {
					uploadMessage = null;
					Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					result = false;
				}
				// Returning false tells the WebView that no chooser was shown; uploadMessage was
				// cleared just before.
				return result;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				selectImage();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				selectImage();
			}

			// 网页的alert弹框改用Toast显示
			@Override
			public boolean onJsAlert(WebView view, final String url, final String message, final JsResult result) {
				Toast.makeText(WebViewActivity.this, message, Toast.LENGTH_LONG).show();
				// Confirming lets the page's alert() call return, and returning true stops the
				// default dialog.
				result.confirm();
				return true;

			}
		});

		mWeb.setWebViewClient(webViewClient);
	}

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL returns true, so the WebView never loads anything on its own. tel: links
			// go to an ACTION_VIEW intent, http(s) links are loaded here by hand, and any other
			// scheme is dropped.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Kept for onKeyDown's index.html check.
			pageFinishUrl = url;
			LoadingFragment.dismiss(getSupportFragmentManager());
			String title = view.getTitle();
			// Example: with mIsUseIntentTitle false and a page titled "Help", the bar shows
			// "Help"; a blank page title falls back to mType.
			if (TextUtils.isEmpty(title.trim()) || mIsUseIntentTitle) {
				titleTextV.setText(mType);
			} else {
				titleTextV.setText(view.getTitle());
			}

			// Network is checked after the load, to show either the no-network panel, whose retry
			// button reloads url, or the WebView.
			boolean isNetWork = SystemUtils.isNetworkAvailable(WebViewActivity.this);
			if (!isNetWork) {
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			} else {
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}

			JSONObject jsonO = new JSONObject();
			try {
				// A missing id or "0" is sent as an empty string. For userId "123" the page gets
				// getusercent( {...} ) with userid "123", platform "2" and curContent "1".
				if (TextUtils.isEmpty(userId) || userId.equals("0")) {
					jsonO.put("userid", "");
				} else {
					jsonO.put("userid", userId);
				}
				jsonO.put("platform", "2");
				jsonO.put("curContent", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			view.loadUrl("javascript:getusercent" + "( " + jsonO.toString() + ")");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a delivered file result has already cleared
		// its callback by the time this runs.
		userId = sharedUtils.getUserId();
		// Pushes the user id to the page right away without a reload. curContent is "2" only when
		// isCango is set and a user id exists.
		if (tag == 1) {
			JSONObject jsonO = new JSONObject();
			try {
				if (TextUtils.isEmpty(userId) || userId.equals("0")) {
					jsonO.put("userid", "");
				} else {
					jsonO.put("userid", userId);
				}
				jsonO.put("platform", "2");
				if (isCango && !TextUtils.isEmpty(userId) && !userId.equals(0)) {
					jsonO.put("curContent", "2");

				} else {
					jsonO.put("curContent", "1");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			mWeb.loadUrl("javascript:getusercent" + "( " + jsonO.toString() + ")");
		}
		// A callback still pending here means the picker or camera came back without a result, so
		// it is answered with null to free the page's file input.
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		} else if (uploadMessage != null) {
			uploadMessage.onReceiveValue(null);
			uploadMessage = null;
		}
		if (isJumpLoginTwo) {
			isJumpLoginTwo = isJumpLoginTwo ? false : true;
		}

	}

	@Override
	public void onClick(View v) {
		boolean isNetWork = SystemUtils.isNetworkAvailable(this);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.btn_base_again_jiazai:
			// A retry without network only shows a toast and keeps the current view.
			if (!isNetWork) {
				ToastUtils.showShort("网络异常，请稍候重试");
			} else {
				mWeb.loadUrl(url);
			}
			break;
		}
	}

	/**
	 * Loads the url from the intent again, not the page now shown.
	 */
	public void reLoadPage() {
		IsSharingLuckDraw = false;
		mWeb.loadUrl(url);
	}

	/**
	 * The WebView calls these methods on its own background thread, not the main thread.
	 */
	class JsInterfaceLottery {
		private Context mContext;

		public JsInterfaceLottery(Context context) {
			mContext = context;
		}

		@JavascriptInterface
		public void loginFromH5() {
			MobclickAgentUtil.sendToUMeng(WebViewActivity.this, "login_from_luckdraw");

			Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
			// Static fields of LoginActivity are set before the launch; the extras use the keys
			// onNewIntent reads.
			LoginActivity.jumpName = "转盘抽奖";
			LoginActivity.mark = 0;
			intent.putExtra("Url", url);
			intent.putExtra("title", mType);
			WebViewActivity.this.startActivity(intent);
		}

		@JavascriptInterface
		public void shareFromH5() {
			MobclickAgentUtil.sendToUMeng(WebViewActivity.this, "click_share_luckdraw");

			// The share popup is a view operation, so it is posted to myHandler on the main
			// thread.
			myHandler.sendEmptyMessage(MSG_SHARE_LUCKDRAW);
		}
	}

	//点击分享链接，然后弹出底部框
	private void sharePop() {
		CustomShareBoard shareBoard = new CustomShareBoard(WebViewActivity.this, mController);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Created during construction on the main thread with no Looper argument, so messages are
	 * handled on the main looper.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHARE_LUCKDRAW:
				// The flag is raised before the share content is set and the board is shown.
				IsSharingLuckDraw = true;
				UmShareUtils.setShareLuckDraw(WebViewActivity.this);
				sharePop();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back;
		// Back on a page whose URL contains "index.html" closes the activity even when there is
		// history. Otherwise it steps back in the WebView history, or closes when there is none.
		// Other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWeb.canGoBack() && pageFinishUrl != null && pageFinishUrl.contains("index.html")) {
			finish();
			back = true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && mWeb.canGoBack()) {
			mWeb.goBack();
			back = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			back = true;
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown.
		mWeb.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On Lollipop and later results go to the array callback; earlier versions use the
		// single-Uri callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// Results that are not OK match no branch here; onResume answers the callback with
			// null.
			if (requestCode == FILECHOOSER_RESULTCODE && resultCode == RESULT_OK) {
				if (uploadMessage != null) {
					Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
					// A single pick is wrapped in a one-element array, which holds null when the
					// intent has no data.
					Uri[] attachments = { result };
					uploadMessage.onReceiveValue(attachments);
					uploadMessage = null;
				}
			} else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
				// The camera result uses mUri, the Uri returned by SystemUtils.openCameraWV, not
				// the intent data.
				if (mUri != null) {
					Uri[] attachments = new Uri[] { mUri };
					if (uploadMessage != null) {
						uploadMessage.onReceiveValue(attachments);
						uploadMessage = null;
					}
				}
			} else if (requestCode == REQUEST_SELECT_FILE && resultCode == RESULT_OK && uploadMessage != null) {
				Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
				Uri[] attachments = { result };
				uploadMessage.onReceiveValue(attachments);
				uploadMessage = null;
			}

		} else {
			if (requestCode == FILECHOOSER_RESULTCODE && resultCode == RESULT_OK) {
				if (mUploadMessage != null) {
					Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}
			} else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
				if (mUri != null && mUploadMessage != null) {
					mUploadMessage.onReceiveValue(mUri);
					mUploadMessage = null;
				}
			} else if (requestCode == REQUEST_SELECT_FILE && resultCode == RESULT_OK && mUploadMessage != null) {
				Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		}

	}

	protected final void selectImage() {

		// Needs mounted external storage; without it a toast is shown and the pending callback is
		// answered with null.
		final boolean flag = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if (!flag) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}
		} else {

			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// Closing the dialog without a choice answers the pending callback with null.
			alertDialog.setOnCancelListener(new ReOnCancelListener());
			alertDialog.setTitle("上传图片");
			// Item 0 of R.array.options opens the picker; any other item calls
			// SystemUtils.openCameraWV with outputimage and keeps the returned Uri for
			// onActivityResult.
			alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						chosePic();
					} else {
						mUri = SystemUtils.openCameraWV(outputimage, WebViewActivity.this);
					}
				}
			});
			alertDialog.show();
		}

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void chosePic() {
		// When onShowFileChooser never ran, as on the older path, a generic image chooser is used
		// with FILECHOOSER_RESULTCODE.
		if (mFileChooserParams != null) {
			Intent intent = mFileChooserParams.createIntent();
			try {
				startActivityForResult(intent, REQUEST_SELECT_FILE);
			} catch (ActivityNotFoundException e) {
				// If no app can handle the intent, the page is answered with null so its file
				// input stays usable.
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

	/**
	 * The single-Uri callback is checked first, as in onResume and selectImage.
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
}
