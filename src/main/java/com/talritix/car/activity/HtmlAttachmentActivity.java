/*
 * Shows a page in a WebView. The "res" extra is passed straight to loadUrl, and the "title" extra
 * labels the title bar. JavaScript and zoom are enabled, the on-screen zoom buttons are hidden and
 * a wide viewport is used. Back finishes the activity.
 */
package com.talritix.car.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;

/**
 * @ClassName: HtmlAttachmentActivity
 * @Description: 查看图文附件
 * 
 */
public class HtmlAttachmentActivity extends BaseActivity
{

	private WebView	wv;
	private ImageView	img;
	private String fileStr;
	private String title;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_car_infor);
		fileStr = getIntent().getStringExtra("res");
		title = getIntent().getStringExtra("title");
		initView();
		wv.setVisibility(View.VISIBLE);
        wv.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放  
		wv.getSettings().setSupportZoom(true);  
		// 设置出现缩放工具  
		wv.getSettings().setBuiltInZoomControls(true);
		// Built-in zoom keeps pinch gestures working while this call hides the zoom buttons.
		wv.getSettings().setDisplayZoomControls(false);
		wv.getSettings().setUseWideViewPort(true);
        loadHtml(fileStr);
	}

	
	/**
	 * 初始化标题栏和控件
	 */
	private void initView()
	{
		initTitle();
		goBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		wv = (WebView) findViewById(R.id.web);
		img=(ImageView) findViewById(R.id.img);
		// The title is read again from the intent rather than taken from the title field set in
		// onCreate.
		titleTextV.setText(getIntent().getStringExtra("title"));
	}
	
    public void loadHtml(String fileStr) {
		// The string is used as a URL as given, with no checking or prefix added.
		wv.loadUrl(fileStr);
	}

}
