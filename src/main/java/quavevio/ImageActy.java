/*
 * Opens the crop screen for a result and shows the image whose path comes back. A button click
 * starts CropImageUIActy with request code CROP_IMG, and onActivityResult decodes the file named
 * by cropImagePath into the image view.
 */
package quavevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talritix.car.R;

public class ImageActy extends Activity
{
	
	/**
	 * Any value works, as long as onActivityResult compares against the same constant.
	 */
	private static final int CROP_IMG = 1929;
	
	private Button cropBtn;
	private ImageView cropImg;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_main);
		
		cropBtn = (Button) findViewById(R.id.am_btn_crop);
		cropImg = (ImageView) findViewById(R.id.am_img_crop);
		
		cropBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到裁剪页面
				Intent intent = new Intent(ImageActy.this, CropImageUIActy.class);
				ImageActy.this.startActivityForResult(intent,CROP_IMG);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 得到所选的图片
		
		if (data != null && requestCode == CROP_IMG) {
			//获得结果 刷新UI
			String path = data.getStringExtra("cropImagePath");
			// Decodes the file at full size; a null intent or a different request code never gets
			// here.
			Bitmap  bitmap = BitmapFactory.decodeFile(path);
			cropImg.setImageBitmap(bitmap);
		}
	}
	
	
}
