/*
 * Shows the user agreement by loading a bundled HTML file into a WebView, under a titled header
 * whose back button closes the page.
 */
package com.talritix.car.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;

/**
 * 用户协议
 */
public class UserTreatyActivity extends BaseActivity{
	
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_activity_user_treaty);
		// Runs before titleTextV and goBack are used below.
		initTitle();
		titleTextV.setText("用户协议");
		setPageName();
		webView=(WebView) findViewById(R.id.webview);
		webView.loadUrl("file:///android_asset/usertreaty.html");
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
