/*
 * Lists the device's photo albums and opens AImageGridActivity for the album the user taps,
 * passing the caller's iscrop flag through. The grid screen sends a BROADCAST_CLOSEPHOTO broadcast
 * when a picture is chosen. This screen's receiver copies the image path into its result and
 * finishes. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.talritix.car.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.base.MyBaseAdapter;
import com.talritix.car.entity.ImageBucket;
import com.talritix.car.entity.ImageItem;
import com.talritix.car.utils.AlbumHelper;
import com.talritix.car.utils.BroadcastUtils;
import com.talritix.car.utils.ImageLoaderUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 选择相册：列出手机里的相册，点开后在 AImageGridActivity 里选图(iscrop 原样传下去)。
 * 选好的图片由 BROADCAST_CLOSEPHOTO 广播回来，以 "cropImagePath" 返回给调用方
 */
public class ASelectPicActivity extends BaseActivity implements View.OnClickListener {

	private List<ImageBucket> mBuckets;
	private CloseReceiver mCloseReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_activity);
		initTitle();
		goBack.setOnClickListener(this);
		titleTextV.setText("选择相册");

		AlbumHelper helper = AlbumHelper.getHelper();
		// The helper must be initialised with a context before the bucket list is requested.
		helper.init(getApplicationContext());
		mBuckets = helper.getImagesBucketList(true);

		ListView listView = (ListView) findViewById(R.id.select_pic_list);
		// The empty view appears in place of the list when no albums are found.
		listView.setEmptyView(findViewById(R.id.select_pic_empty));
		BucketAdapter adapter = new BucketAdapter(this);
		listView.setAdapter(adapter);
		adapter.onBoundData(mBuckets);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ASelectPicActivity.this, AImageGridActivity.class);
				// The ListView has no header, so the click position indexes mBuckets directly. The
				// list is put into the Intent as Serializable, so its runtime type must implement
				// Serializable.
				intent.putExtra(AImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) mBuckets.get(position).imageList);
				intent.putExtra("iscrop", getIntent().getBooleanExtra("iscrop", false));
				startActivity(intent);
			}
		});

		mCloseReceiver = new CloseReceiver();
		IntentFilter filter = new IntentFilter(BroadcastUtils.BROADCAST_CLOSEPHOTO);
		// From Android 13 a receiver flag is required. RECEIVER_NOT_EXPORTED lets only this app's
		// own broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mCloseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mCloseReceiver, filter);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			onBackPressed();
		}
	}

	/** 选好(或裁剪好)的图片路径返回给调用方 */
	public class CloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent data = new Intent();
			// The path is passed on unchanged; if the broadcast carries none, the result extra is
			// null.
			data.putExtra("cropImagePath", intent.getStringExtra("cropImagePath"));
			ASelectPicActivity.this.setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mCloseReceiver);
	}

	/** 相册行：封面、名称、张数 */
	private static class BucketAdapter extends MyBaseAdapter<ImageBucket> {

		BucketAdapter(Context context) {
			super(context);
		}

		@Override
		public int getItemResource() {
			return R.layout.select_pic_item;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			ImageBucket bucket = datas.get(position);
			// Uses the album's first image as its cover, so every bucket must contain at least one
			// image.
			ImageItem cover = bucket.imageList.get(0);
			ImageView image = holder.getView(R.id.select_pic_item_image);
			ImageLoaderUtils.displayImageLocalFile(
					TextUtils.isEmpty(cover.thumbnailPath) ? cover.imagePath : cover.thumbnailPath, image);
			TextView name = holder.getView(R.id.select_pic_item_name);
			name.setText(bucket.bucketName);
			TextView count = holder.getView(R.id.select_pic_item_count);
			count.setText(bucket.count + "张");
			return convertView;
		}
	}
}
