/*
 * Shows a grid of images that arrive as a serialized list extra, in reversed order. A tap is
 * handled one of two ways. If the "iscrop" extra is true, the tapped path is broadcast on the
 * close-photo action. Otherwise CropImageUIActy is opened with that path. The activity also
 * listens for that same close-photo action and finishes when it arrives, so the crop-mode
 * broadcast closes this screen too. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.talritix.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talritix.car.R;
import com.talritix.car.adapter.AImageGridAdapter;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.entity.ImageItem;
import com.talritix.car.utils.AlbumHelper;
import com.talritix.car.utils.BroadcastUtils;

import java.util.Collections;
import java.util.List;

import quavevio.CropImageUIActy;

public class AImageGridActivity extends BaseActivity implements View.OnClickListener{
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> dataList;

	AImageGridAdapter adapter;

	AlbumHelper helper;

	GridView gridView;
	int picNum = 5;
	private CloseReceiver	closeReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// The list must be non-null, because initView reverses it in place.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		onregistBroab();
		initView();

	}

	private void initView() {
		initTitle();
		goBack.setOnClickListener(this);
		titleTextV.setText("选择相片");
		setPageName();
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The reversal happens before the adapter gets the list, so grid positions and dataList
		// indexes refer to the same order.
		Collections.reverse(dataList);
		adapter = new AImageGridAdapter(this, dataList);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The adapter records the tapped position before the intent branch runs.
				adapter.setPosition(position);
				if(getIntent().getBooleanExtra("iscrop", false)){
					try{
						Intent intent = new Intent();
						intent.putExtra("cropImagePath", dataList.get(position).imagePath);
						intent.setAction(BroadcastUtils.BROADCAST_CLOSEPHOTO);
						sendBroadcast(intent);
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					Intent intent=new Intent(AImageGridActivity.this, CropImageUIActy.class);
					intent.putExtra("path", dataList.get(position).imagePath);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * This receiver is an inner class so that it can finish the enclosing activity instance.
	 */
	public class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AImageGridActivity.this.finish();
		}

	}
	/**
	 * 注册广播监听
	 */
	private void onregistBroab() {
		closeReceiver = new CloseReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastUtils.BROADCAST_CLOSEPHOTO);
		registerReceiver(closeReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This call pairs with the registration in onregistBroab.
		unregisterReceiver(closeReceiver);
	}
}
