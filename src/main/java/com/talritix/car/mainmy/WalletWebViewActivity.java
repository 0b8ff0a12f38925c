/*
 * Hosts a web page in a WebView and links it to native login, sharing and closing. The start URL
 * and title come from intent extras. The page's JavaScript calls the CallAppFunction object: share
 * and close requests go through myHandler, while login starts LoginActivity carrying the current
 * URL and title, which onNewIntent can reload when isFromLogin is set. After each page finishes,
 * webViewClient sets the title and the no-network view, and for pages on the start URL's host
 * calls js and actmain with the uid and platform. Back navigation walks WebView history unless the
 * last finished page was an index.html page.
 */
package com.talritix.car.mainmy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talritix.car.R;
import com.talritix.car.activity.LoginActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class WalletWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView mWeb;
	private View title;
	private String url;
	private String mType;
	private String city;
	private Uri mUri = null;
	/**
	 * Set true just before the share board opens, and reset to false in every onCreate and
	 * onNewIntent because a static value outlives earlier instances.
	 */
	public static boolean IsSharingVouchers = false;// 标记是否正在分享领券页面
	private int tag;
	/**
	 * Message codes for myHandler: one opens the share board, the other finishes the activity.
	 */
	private final int MSG_SHARE_VOUCHERS = 102;
	private final int MSG_SHARE_VOUCHERS_CLOSE = 103;
	
	/**
	 * Refreshed from sharedUtils in each onResume and read in onPageFinished to build the uid sent
	 * to the page.
	 */
	private static String userId;

	// 最后加载完成的页面地址
	private String pageFinishUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_webview_layout);
		// "title" becomes the fallback title text; "Url" is the start page and also the host
		// reference for isSameHostAsStartPage.
		mType = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("Url");
		LogUtil.e("Webview----------", url);
		city = getIntent().getStringExtra("city");
		UmShareUtils.addWXPlatform(this);
		IsSharingVouchers = false;
		initView(mType);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IsSharingVouchers = false;
		// Only an intent flagged isFromLogin replaces the title and URL and reloads; any other new
		// intent leaves the current page as it is.
		boolean isFromLogin = intent.getBooleanExtra("isFromLogin", false);
		if (isFromLogin) {
			mType = intent.getStringExtra("title");
			url = intent.getStringExtra("Url");
			mWeb.loadUrl(url);
		}
	}

	private void initView(String type) {
		initTitle();
		initBlackPage();
		// The inherited pull list is switched off and onPageFinished hides it again, so only the
		// WebView or the no-network view is shown.
		mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		title = findViewById(R.id.title);
		goBack.setOnClickListener(this);
		btnAgainJiazai.setOnClickListener(this);
		setPageName();
		mWeb = (WebView) findViewById(R.id.setting_webview);
		mWeb.setVisibility(View.VISIBLE);
		WebSettings settings = mWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);

		settings.setLoadWithOverviewMode(true);
		// Added before the first loadUrl so the start page can already see CallAppFunction.
		mWeb.addJavascriptInterface(new JsInterfaceVouchers(this),
				"CallAppFunction");
		mWeb.loadUrl(url);
		// Dismissed in onPageFinished once a page finishes.
		LoadingFragment.showLodingDialog(getSupportFragmentManager());
		// 设置WebChromeClient类
		mWeb.setWebChromeClient(new WebChromeClient() {
			// Shows JavaScript alerts as long toasts and confirms them at once, so the script
			// continues without a dialog.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				Toast.makeText(WalletWebViewActivity.this, message,
						Toast.LENGTH_LONG).show();
				result.confirm();
				return true;
			}
		});

		// 设置WebViewClient类
		mWeb.setWebViewClient(webViewClient);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read here so that a uid obtained by logging in elsewhere reaches the next finished
		// page.
		userId = sharedUtils.getUserId();
	}

	/**
	 * WebView runs these bridge methods off the main thread, which is why share and close post to
	 * myHandler instead of touching views.
	 */
	class JsInterfaceVouchers {
		private Context mContext;

		public JsInterfaceVouchers(Context context) {
			mContext = context;
		}

		@JavascriptInterface
		public void loginFromH5() {
			MobclickAgentUtil.sendToUMeng(WalletWebViewActivity.this,
					"login_from_vouchers");
			Intent intent = new Intent(WalletWebViewActivity.this,
					LoginActivity.class);
			// Static fields on LoginActivity are set before it starts; URL and title travel as
			// extras for the later isFromLogin reload.
			LoginActivity.jumpName = "领取奖券";
			LoginActivity.mark = 0;
			intent.putExtra("Url", url);
			intent.putExtra("title", mType);
			startActivity(intent);
		}

		@JavascriptInterface
		public void shareFromH5() {
			MobclickAgentUtil.sendToUMeng(WalletWebViewActivity.this,
					"click_share_vouchers");
			myHandler.sendEmptyMessage(MSG_SHARE_VOUCHERS);
		}

		@JavascriptInterface
		public void closePageFromH5() {
			myHandler.sendEmptyMessage(MSG_SHARE_VOUCHERS_CLOSE);
		}
	}

	/**
	 * Reloads the start URL, not the page currently shown.
	 */
	public void reLoadPage() {
		mWeb.loadUrl(url);
	}

	private void sharePop() {
		CustomShareBoard shareBoard = new CustomShareBoard(
				WalletWebViewActivity.this, mController);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	WebViewClient webViewClient = new WebViewClient() {
		// Returns true for every URL, so the WebView never navigates on its own: tel: opens the
		// dialer via ACTION_VIEW, http and https load in this view, and any other scheme loads
		// nothing.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("tel:")) {// 如果是拨号电话，则跳到系统拨号盘。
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
			// Recorded for the index.html check in onClick and onKeyDown.
			pageFinishUrl = url;
			LoadingFragment.dismiss(getSupportFragmentManager());
			String webViewTitle = view.getTitle();
			// A non-blank page title is shown unless it contains "Vouchers": "Vouchers Center"
			// shows mType, "My Wallet" shows itself, and a blank title shows mType.
			if (webViewTitle != null && !TextUtils.isEmpty(webViewTitle.trim())) {
				if (webViewTitle.contains("Vouchers")) {
					titleTextV.setText(mType);
				} else {
					titleTextV.setText(view.getTitle());
				}
			} else {
				titleTextV.setText(mType);
			}
			boolean isNetWork = SystemUtils.isNetworkAvailable(WalletWebViewActivity.this);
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
				// A null, empty or "0" userId sends an empty uid, e.g. "0" gives
				// {"uid":"","platform":"1"}.
				if (!TextUtils.isEmpty(userId) && !userId.equals("0"))
					jsonO.put("uid", userId);// 向h5传userId
				else
					jsonO.put("uid", "");// 向h5传userId
				jsonO.put("platform", "1");// 向h5传platform
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only pages whose host matches the start URL's host, compared without case, receive
			// the two JavaScript calls.
			if (isSameHostAsStartPage(url)) {
				view.loadUrl("javascript:js( " + jsonO.toString() + ")");// 向h5传递的userId和platform
				view.loadUrl("javascript:actmain( " + jsonO.toString() + ")");
			}
		}
	};

	private boolean isSameHostAsStartPage(String pageUrl) {
		// Either URL null, or a start URL without a host, yields false; a page without a host also
		// fails the equalsIgnoreCase test.
		if (url == null || pageUrl == null) {
			return false;
		}
		String startHost = Uri.parse(url).getHost();
		return startHost != null
				&& startHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	@Override
	public void onClick(View v) {
		boolean isNetWork = SystemUtils.isNetworkAvailable(this);
		switch (v.getId()) {
		case R.id.title_back:
			// After an index.html page has finished, back closes even with history; otherwise it
			// steps back, and with no history it closes.
			if (mWeb.canGoBack() && pageFinishUrl != null
					&& pageFinishUrl.contains("index.html"))
				WalletWebViewActivity.this.finish();
			else if (mWeb.canGoBack())
				mWeb.goBack();
			else
				WalletWebViewActivity.this.finish();
			break;
		case R.id.btn_base_again_jiazai:
			// Offline, a toast is shown and nothing reloads; online, the start URL is loaded
			// again.
			if (!isNetWork) {
				ToastUtils.showShort("网络异常，请稍候重试");
				return;
			}
			mWeb.loadUrl(url);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Same three-way back rule as the title back button; keys other than back go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()
				&& pageFinishUrl != null && pageFinishUrl.contains("index.html")) {
			WalletWebViewActivity.this.finish();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()){
			mWeb.goBack();
			result = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			WalletWebViewActivity.this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Created with the activity and handed to every share board opened by sharePop.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHARE_VOUCHERS:
				// The flag and share content are set before the board appears.
				IsSharingVouchers = true;
				UmShareUtils.setShareVouchers(WalletWebViewActivity.this);
				sharePop();
				break;
			case MSG_SHARE_VOUCHERS_CLOSE:
				WalletWebViewActivity.this.finish();
			default:
				break;
			}
		}
	};

}
