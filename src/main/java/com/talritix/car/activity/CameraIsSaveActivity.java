/*
 * Previews the image file named by the "cropImagePath" extra and lets the user confirm or discard
 * it. Save broadcasts the same path on the close-is-save-camera action and then finishes. Cancel
 * and back simply leave. A missing or empty path ends the activity before any view is set up.
 */
package com.talritix.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talritix.car.R;
import com.talritix.car.base.BaseActivity;
import com.talritix.car.utils.BroadcastUtils;

public class CameraIsSaveActivity extends BaseActivity implements View.OnClickListener{
	private String cropImagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_issave_layout);
		cropImagePath = getIntent().getStringExtra("cropImagePath");
		if(TextUtils.isEmpty(cropImagePath)){
			finish();
			return;
		}
		initView(cropImagePath);
	}
	private void initView(String imagePath) {
		initTitle();
		goBack.setOnClickListener(this);
		titleTextV.setText("保存图片");
		setPageName();
		ImageView isSave = (ImageView) findViewById(R.id.save_image);
		// decodeFile returns null for an unreadable file, so the preview stays blank and the
		// buttons still work.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		isSave.setImageBitmap(bitmap);
		findViewById(R.id.cancel_camera).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.save:
			Intent intent = new Intent();
			// Receivers of this action get the path in the same "cropImagePath" extra that this
			// activity read.
			intent.setAction(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA);
			intent.putExtra("cropImagePath", cropImagePath);
			sendBroadcast(intent);
			finish();
			break;
		case R.id.cancel_camera:
			finish();
			break;
		default:
			break;
		}
	}
}
